// Stand-in for media3's DefaultAudioOffloadSupportProvider.Api29: only the members this project calls.
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;

public final class Api29Offload {
    public static AudioOffloadSupport support(AudioFormat format, AudioAttributes attributes, boolean variableRateSupported) {
        return null;
    }
}
