// Stand-in for CameraX's QualityExploredEncoderProfilesProvider: only the members this project calls.
package unnamed;

import java.util.List;

public class ExploredProfilesProvider implements ProfilesProvider {
    public ExploredProfilesProvider(CameraInfo cameraInfo, List qualities, QuirkSet quirks) {
    }

    @Override
    public ProfileSet getProfiles(int quality) {
        return null;
    }
}
