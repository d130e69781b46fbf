// Stand-in for media3's AudioCapabilities (also built from a broadcast intent): only the members this project calls.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

public final class AudioCapabilities {
    public static AudioCapabilities fromIntent(Context context, Intent intent, AudioAttrs audioAttributes, AudioDeviceInfo routedDevice) {
        return null;
    }
}
