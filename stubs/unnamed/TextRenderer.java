// Stand-in for media3's TextRenderer: only the constructor this project calls.
package unnamed;

import android.os.Looper;

public class TextRenderer implements Renderer {
    public TextRenderer(RendererListener output, Looper outputLooper) {
    }
}
