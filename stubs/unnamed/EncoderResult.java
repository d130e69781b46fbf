// Stand-in for the audio recorder plugin's (encoder, format) pair: only the members this project uses.
package unnamed;

import android.media.MediaFormat;

public class EncoderResult {
    public final Object encoder;
    public final MediaFormat format;

    public EncoderResult(Object encoder, MediaFormat format) {
        this.encoder = encoder;
        this.format = format;
    }
}
