// Stand-in for media3's MetadataRenderer: only the constructor this project calls.
package unnamed;

import android.os.Looper;

public class MetadataRenderer implements Renderer {
    public MetadataRenderer(RendererListener output, Looper outputLooper) {
    }
}
