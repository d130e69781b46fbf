// Stand-in for the barcode scanner plugin's camera holder: only the members this project reads.
package unnamed;

public class CameraHolder {
    public BoundCamera boundCamera;
}
