// Stand-in for CameraX video's resolving EncoderProfilesProvider wrapper: only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public class ResolvedProfilesProvider implements ProfilesProvider {
    public ResolvedProfilesProvider(ProfilesProvider provider, CameraInfo cameraInfo, Executor executor) {
    }

    @Override
    public ProfileSet getProfiles(int quality) {
        return null;
    }
}
