// Stand-in for CameraX camera2-pipe-integration's UseCaseCameraRequestControl: only the members this project calls.
package unnamed;

import java.util.Map;
import java.util.Set;
import kotlinx.coroutines.Deferred;

public class CaptureControl {
    public Deferred clearParameters(Set keys, ControlPriority priority) {
        return null;
    }

    public static Deferred setParameters(CaptureControl control, Map parameters) {
        return null;
    }
}
