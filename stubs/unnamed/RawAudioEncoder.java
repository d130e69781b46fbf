// Stand-in for the audio recorder plugin's pass-through PCM encoder: only the members this project uses.
package unnamed;

import android.media.MediaFormat;

public class RawAudioEncoder {
    public final StreamSession session;
    public final MuxerFormatSpec format;
    public final MediaFormat mediaFormat;
    public final EncoderCallback callback;

    public RawAudioEncoder(StreamSession session, MuxerFormatSpec format, MediaFormat mediaFormat, EncoderCallback callback) {
        this.session = session;
        this.format = format;
        this.mediaFormat = mediaFormat;
        this.callback = callback;
    }
}
