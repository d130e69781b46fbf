// Stand-in for CameraX video's resolving EncoderProfilesProvider wrapper: only the members this project calls.
package unnamed;

public class ResolvedProfilesProvider implements ProfilesProvider {
    public ResolvedProfilesProvider(ProfilesProvider provider, CameraDevice2 cameraInfo, TaskScheduler scheduler) {
    }

    @Override
    public ProfileSet getProfiles(int quality) {
        return null;
    }
}
