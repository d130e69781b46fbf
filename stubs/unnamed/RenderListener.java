// Stand-in for CameraX's encoder InputBuffer: only the members this project uses.
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class RenderListener {
    public AtomicBoolean closed = new AtomicBoolean(false);
    public ByteBuffer buffer;

    public void setTimestampUs(long timestampUs) {
    }

    public boolean submit() {
        return false;
    }

    public boolean cancel() {
        return false;
    }
}
