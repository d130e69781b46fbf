// Stand-in for media3's TextRenderer: only the constructor this project calls.
package unnamed;

import android.os.Looper;

public class SubtitleRenderer implements MediaRenderer {
    public SubtitleRenderer(RendererListener output, Looper outputLooper) {
    }
}
