// Stand-in for CameraX video's VideoValidatedEncoderProfilesProxy: only the members this project uses.
package unnamed;

import java.util.List;

public class VideoValidatedEncoderProfilesProxy {
    public final VideoProfileProxy videoProfile;

    public VideoValidatedEncoderProfilesProxy(int width, int height, List audioProfiles, List videoProfiles, AudioProfileProxy audioProfile, VideoProfileProxy videoProfile) {
        this.videoProfile = videoProfile;
    }
}
