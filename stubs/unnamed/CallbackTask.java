// Stand-in for a library Runnable/callback merged behind a kind (CameraX video callbacks): only the members this project calls.
package unnamed;

public class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
