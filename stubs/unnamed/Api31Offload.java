// Stand-in for media3's DefaultAudioOffloadSupportProvider.Api31: only the members this project calls.
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;

public final class Api31Offload {
    public static AudioOffloadSupport support(AudioFormat format, AudioAttributes attributes, boolean variableRateSupported) {
        return null;
    }
}
