// Stand-in for media3's AudioProcessor: type only.
package unnamed;

import java.nio.ByteBuffer;

public interface AudioProcessor {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0);
}
