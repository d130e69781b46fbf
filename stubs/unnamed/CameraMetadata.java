// Stand-in for camera-pipe's CameraMetadata: only the members this project uses.
package unnamed;

public interface CameraMetadata {
}
