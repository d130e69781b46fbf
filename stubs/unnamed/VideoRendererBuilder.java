// Stand-in for media3's MediaCodecVideoRenderer.Builder: only the members this project uses.
package unnamed;

import android.content.Context;
import android.os.Handler;

public class VideoRendererBuilder {
    public final Context context;
    public DefaultMediaCodecAdapterFactory adapterFactory;
    public long joiningTimeMs;
    public Handler eventHandler;
    public RendererListener eventListener;
    public int droppedFramesToNotify;
    public boolean built;

    public VideoRendererBuilder(Context context) {
        this.context = context;
    }
}
