// Stand-in for CameraX's EncoderProfilesProxy: only the members this project calls.
package unnamed;

import java.util.List;

public interface ProfileSet {
    List getVideoProfiles();

    List getAudioProfiles();

    int getWidth();

    int getHeight();
}
