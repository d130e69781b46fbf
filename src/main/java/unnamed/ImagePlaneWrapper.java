package unnamed;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Adapts an Image.Plane to sv0: a() is row stride, b() pixel stride, c() the buffer.
 */
public final class ImagePlaneWrapper implements sv0 {
    public final Image.Plane plane;

    @Override
    public final int a() {
        return this.plane.getRowStride();
    }

    @Override
    public final int b() {
        return this.plane.getPixelStride();
    }

    @Override
    public final ByteBuffer c() {
        return this.plane.getBuffer();
    }

    public ImagePlaneWrapper(final Image.Plane plane) {
        this.plane = plane;
    }
}
