// Stand-in for a merged CameraX Runnable (kind 17: close a surface output): only the constructor this project calls.
package unnamed;

public class SwitchAction implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
