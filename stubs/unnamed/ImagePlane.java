// Stand-in for ML Kit's image plane (row stride, pixel stride, buffer): only the members this project overrides.
package unnamed;

import java.nio.ByteBuffer;

public interface ImagePlane {
    int getRowStride();

    int getPixelStride();

    ByteBuffer getBuffer();
}
