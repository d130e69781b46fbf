// Stand-in for media3's AudioCapabilities (built from a broadcast intent): only the members this project calls.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

public final class AudioDeviceEvents {
    public static Object fromIntent(Context context, Intent intent, AudioDeviceFilter filter, AudioDeviceInfo device) {
        return null;
    }
}
