// Stand-in for a library Runnable merged behind a kind (CameraX encoder callback post): only the members this project calls.
package unnamed;

public class HandlerRunnable implements Runnable {
    public final CodecOutputHandler handler;
    public final int kind;

    public HandlerRunnable(CodecOutputHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
