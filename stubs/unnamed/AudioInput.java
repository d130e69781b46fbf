// Stand-in for CameraX's AudioStream read side: only the members this project calls.
package unnamed;

import java.nio.ByteBuffer;

public interface AudioInput {
    ReadPacket read(ByteBuffer buffer);
}
