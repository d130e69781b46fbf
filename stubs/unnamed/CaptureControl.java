// Stand-in for CameraX camera2-pipe-integration's UseCaseCameraRequestControl: only the members this project calls.
package unnamed;

import java.util.Map;
import java.util.Set;

public class CaptureControl {
    public DeferredResult clearParameters(Set keys, ControlPriority priority) {
        return null;
    }

    public static DeferredResult setParameters(CaptureControl control, Map parameters) {
        return null;
    }
}
