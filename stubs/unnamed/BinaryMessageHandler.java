// Stand-in for Flutter's BinaryMessenger.BinaryMessageHandler: only the members this project overrides.
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
}
