/*
 * Each ImagePlane getter forwards to the same-named method of the wrapped plane at call time;
 * nothing is cached in this class.
 */
package unnamed;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Adapts an Image.Plane to ImagePlane.
 */
public final class ImagePlaneWrapper implements ImagePlane {
    public final Image.Plane plane;

    @Override
    public final int getRowStride() {
        return this.plane.getRowStride();
    }

    @Override
    public final int getPixelStride() {
        return this.plane.getPixelStride();
    }

    @Override
    public final ByteBuffer getBuffer() {
        return this.plane.getBuffer();
    }

    public ImagePlaneWrapper(final Image.Plane plane) {
        this.plane = plane;
    }
}
