// Stand-in for CameraX's EncoderProfilesProxy.VideoProfileProxy: only the members this project calls.
package unnamed;

import android.util.Size;

public interface VideoProfileProxy {
    Size getResolution();
}
