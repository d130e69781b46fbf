// Stand-in for the barcode scanner plugin's scanner controller: only the members this project reads.
package unnamed;

public class ScannerController {
    public CameraHolder cameraHolder;
}
