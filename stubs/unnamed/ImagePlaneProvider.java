// Stand-in for CameraX's ImageProxy.PlaneProxy: only the members this project uses.
package unnamed;

public interface ImagePlaneProvider {
}
