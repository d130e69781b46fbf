// Stand-in for media3's MediaCodecAudioRenderer: only the constructor this project calls.
package unnamed;

import android.content.Context;
import android.os.Handler;

public class AudioRenderer implements MediaRenderer {
    public AudioRenderer(Context context, CodecAdapterFactory codecAdapterFactory, Handler eventHandler,
            RendererListener eventListener, AudioSinkImpl audioSink) {
    }
}
