// Stand-in for the audio recorder plugin's codec-capabilities check: only the members this project calls.
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public final class AudioFormatValidator {
    public static boolean isSupported(MediaCodecInfo.CodecCapabilities capabilities, StreamSession session, MediaFormat format) {
        return false;
    }
}
