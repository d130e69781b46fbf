// Stand-in for CameraX's ByteBufferInput buffer-tracking tasks (kind 0 cancels, kind 1 untracks): only the constructor this project calls.
package unnamed;

public class BufferTask implements Runnable {
    public final Provider provider;
    public final Buffer2 buffer;
    public final int kind;

    public BufferTask(Provider provider, Buffer2 buffer, int kind) {
        this.provider = provider;
        this.buffer = buffer;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
