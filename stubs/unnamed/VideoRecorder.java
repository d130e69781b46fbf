// Stand-in for CameraX's Recorder (video capabilities lookup): only the members this project uses.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class VideoRecorder {
    public static final Set SOURCES = new HashSet();

    public static CapabilityTable capabilitiesFor(int source, CameraInfo cameraInfo) {
        return null;
    }
}
