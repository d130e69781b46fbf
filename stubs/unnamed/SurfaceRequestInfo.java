// Stand-in for CameraX's SurfaceRequest: only the members this project calls.
package unnamed;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;

public class SurfaceRequestInfo {
    public Size resolution;

    public void provide(Surface surface, Executor executor, SurfaceReleaser releaser) {
    }
}
