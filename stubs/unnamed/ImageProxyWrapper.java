// Stand-in for CameraX's SettableImageProxy: only the members this project calls.
package unnamed;

import android.graphics.Rect;
import android.util.Size;

/**
 * Stored raw; CameraX clips copies to image bounds.
 */
public class ImageProxyWrapper {
    public final ImageProxy image;
    public final Size size;
    public final ImageInfo imageInfo;
    public Rect cropRect;

    public ImageProxyWrapper(ImageProxy image, Size size, ImageInfo imageInfo) {
        this.image = image;
        this.size = size;
        this.imageInfo = imageInfo;
    }

    public void setCropRect(Rect rect) {
        this.cropRect = rect;
    }
}
