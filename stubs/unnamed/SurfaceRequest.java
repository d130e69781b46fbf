// Stand-in for CameraX's SurfaceRequest: only the members this project uses.
package unnamed;

import android.util.Range;
import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;

public class SurfaceRequest {
    public Completer pending;
    public DynamicRange dynamicRange;
    public Size resolution;
    public Range range;

    public void provideSurface(Surface surface, Executor executor, SurfaceReleaser releaser) {
    }
}
