// Stand-in for media3's MetadataRenderer: only the constructor this project calls.
package unnamed;

import android.os.Looper;

public class MetaRenderer implements MediaRenderer {
    public MetaRenderer(RendererListener output, Looper outputLooper) {
    }
}
