// Stand-in for CameraX's Camera (bound camera): only the members this project calls.
package unnamed;

public interface BoundCamera {
    CameraControlHandle getControl();
}
