// Stand-in for a merged CameraX Runnable (kind 0: surface processor output setup): only the constructor this project calls.
package unnamed;

public class UiTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public UiTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
    }
}
