// Stand-in for CameraX camera2-pipe-integration's ZoomCompat: only the members this project overrides.
package unnamed;

import android.graphics.Rect;
import kotlinx.coroutines.Deferred;

public interface ZoomCompat {
    float getMaxZoom();

    float getMinZoom();

    Rect getCropRegion();

    Deferred resetZoom(CaptureControl control);

    Deferred applyZoom(float zoomRatio, CaptureControl control);
}
