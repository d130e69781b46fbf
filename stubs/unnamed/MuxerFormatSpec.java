// Stand-in for the audio recorder plugin's Format base class (encoder format spec): only the members this project uses or overrides.
package unnamed;

import android.media.MediaFormat;

import java.io.IOException;

public abstract class MuxerFormatSpec {
    public OutputSink createCodec(MediaFormat mediaFormat, String path) throws IOException {
        return null;
    }

    public OutputSink createSink(MediaFormat mediaFormat, String path) throws IOException, IllegalAccessException {
        return null;
    }

    public MediaFormat buildFormat(StreamSession session) {
        return null;
    }

    public MediaFormat createFormat(StreamSession session) {
        return null;
    }

    public String mimeType() {
        return null;
    }

    public String getMimeType() {
        return null;
    }

    public boolean supportsConfig(StreamSession session) {
        return false;
    }
}
