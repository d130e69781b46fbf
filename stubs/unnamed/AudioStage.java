// Stand-in for media3's AudioProcessor: type only.
package unnamed;

import java.nio.ByteBuffer;

public interface AudioStage {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0);
}
