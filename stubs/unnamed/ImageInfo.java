// Stand-in for CameraX's ImmutableImageInfo: only the members this project calls.
package unnamed;

import android.graphics.Matrix;

/**
 * Keeps its constructor arguments in public fields; CameraX's ImmutableImageInfo exposes them
 * through getters instead.
 */
public class ImageInfo {
    public final CacheHost tagBundle;
    public final long timestamp;
    public final int rotationDegrees;
    public final Matrix transform;
    public final Object state;

    public ImageInfo(CacheHost tagBundle, long timestamp, int rotationDegrees, Matrix transform, Object state) {
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
        this.transform = transform;
        this.state = state;
    }
}
