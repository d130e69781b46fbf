// Stand-in for CameraX video's validating EncoderProfilesProvider wrapper: only the members this project calls.
package unnamed;

public class ValidatingProfilesProvider implements ProfilesProvider {
    public ValidatingProfilesProvider(ProfilesProvider provider, TaskScheduler scheduler, CameraDevice2 cameraInfo, QuirkSet quirks) {
    }

    @Override
    public ProfileSet getProfiles(int quality) {
        return null;
    }
}
