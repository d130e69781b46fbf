/*
 * Closable view of one image: underlying Image, planes, dimensions, format and metadata.
 */
package unnamed;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImagePlaneProvider[] getPlanes();

    int getWidth();

    int getHeight();

    int getFormat();

    ImageMetadata getMetadata();
}
