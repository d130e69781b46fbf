// Stand-in for CameraX's CameraControl implementation: only the members this project calls.
package unnamed;

public class CameraControlImpl implements CameraControlHandle {
    public Object setZoomRatio(float ratio) {
        return null;
    }
}
