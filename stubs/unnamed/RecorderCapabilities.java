// Stand-in for CameraX video's RecorderVideoCapabilities: only the members this project calls.
package unnamed;

import java.util.Set;

public class RecorderCapabilities {
    public RecorderCapabilities(ProfilesProvider provider, int source, Set dynamicRanges) {
    }
}
