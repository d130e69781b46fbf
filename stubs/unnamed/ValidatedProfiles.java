// Stand-in for CameraX video's VideoValidatedEncoderProfilesProxy: only the members this project uses.
package unnamed;

import java.util.List;

public class ValidatedProfiles {
    public final VideoProfileSpec videoProfile;

    public ValidatedProfiles(int width, int height, List audioProfiles, List videoProfiles, AudioProfileSpec audioProfile, VideoProfileSpec videoProfile) {
        this.videoProfile = videoProfile;
    }
}
