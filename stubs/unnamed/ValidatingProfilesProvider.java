// Stand-in for CameraX video's validating EncoderProfilesProvider wrapper: only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public class ValidatingProfilesProvider implements ProfilesProvider {
    public ValidatingProfilesProvider(ProfilesProvider provider, Executor executor, CameraInfo cameraInfo, QuirkSet quirks) {
    }

    @Override
    public ProfileSet getProfiles(int quality) {
        return null;
    }
}
