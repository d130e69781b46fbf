// Stand-in for CameraX camera2-pipe-integration's ZoomCompat: only the members this project overrides.
package unnamed;

import android.graphics.Rect;

public interface ZoomCompat {
    float getMaxZoom();

    float getMinZoom();

    Rect getCropRegion();

    DeferredResult resetZoom(CaptureControl control);

    DeferredResult applyZoom(float zoomRatio, CaptureControl control);
}
