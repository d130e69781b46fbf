// Stand-in for CameraX's SilentAudioStream: only the members this project uses.
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class SilentStream implements AudioInput {
    public final AtomicBoolean started = new AtomicBoolean(false);

    public void stop() {
    }

    @Override
    public ReadPacket read(ByteBuffer buffer) {
        return null;
    }
}
