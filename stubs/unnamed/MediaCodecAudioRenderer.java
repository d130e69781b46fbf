// Stand-in for media3's MediaCodecAudioRenderer: only the constructor this project calls.
package unnamed;

import android.content.Context;
import android.os.Handler;

public class MediaCodecAudioRenderer implements Renderer {
    public MediaCodecAudioRenderer(Context context, DefaultMediaCodecAdapterFactory codecAdapterFactory, Handler eventHandler,
            RendererListener eventListener, DefaultAudioSink audioSink) {
    }
}
