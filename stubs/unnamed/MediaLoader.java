// Stand-in for a library class named MediaLoader (audio recorder plugin's MediaCodec encoder): only the members this project uses.
package unnamed;

import android.media.MediaFormat;

public class MediaLoader {
    public final StreamSession session;
    public final MuxerFormatSpec format;
    public final MediaFormat mediaFormat;
    public final EncoderCallback callback;
    public final String codecName;

    public MediaLoader(StreamSession session, MuxerFormatSpec format, MediaFormat mediaFormat, EncoderCallback callback, String codecName) {
        this.session = session;
        this.format = format;
        this.mediaFormat = mediaFormat;
        this.callback = callback;
        this.codecName = codecName;
    }

    public java.util.List callbacks;
    public int position;

    public void flush() {
    }
}
