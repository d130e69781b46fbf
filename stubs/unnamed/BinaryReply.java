// Stand-in for Flutter's BinaryMessenger.BinaryReply: only the members this project calls.
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryReply {
    void reply(ByteBuffer reply);
}
