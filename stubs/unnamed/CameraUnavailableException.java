// Stand-in for the barcode scanner plugin's "no camera" exception: only the members this project uses.
package unnamed;

public class CameraUnavailableException extends Exception {
}
