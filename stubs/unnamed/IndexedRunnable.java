// Stand-in for a merged library Runnable (kind 7/8: AudioSource callbacks, kind 12: scanner event post): only the constructor this project calls.
package unnamed;

public class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public IndexedRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
    }
}
