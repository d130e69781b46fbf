// Stand-in for CameraX's EncoderProfilesProxy.VideoProfileProxy (resolution of a video profile): only the members this project calls.
package unnamed;

import android.util.Size;

public class EncoderVideoSpec {
    public Size getSize() {
        return null;
    }
}
