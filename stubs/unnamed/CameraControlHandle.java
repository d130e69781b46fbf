// Stand-in for CameraX's CameraControl: only the members this project uses.
package unnamed;

public interface CameraControlHandle {
}
