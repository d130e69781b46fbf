// Stand-in for CameraX's ByteBufferInput buffer-tracking tasks (kind 0 cancels, kind 1 untracks): only the constructor this project calls.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public class BufferTask implements Runnable {
    public final Provider provider;
    public final ListenableFuture buffer;
    public final int kind;

    public BufferTask(Provider provider, ListenableFuture buffer, int kind) {
        this.provider = provider;
        this.buffer = buffer;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
