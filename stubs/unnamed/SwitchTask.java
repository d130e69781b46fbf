// Stand-in for a merged androidx.core Runnable (kind 1: deliver a retrieved typeface): only the constructor this project calls.
package unnamed;

public class SwitchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public SwitchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
    }
}
