// Stand-in for androidx.core's CallbackWithHandler failure Runnable: only the constructor this project calls.
package unnamed;

public class FontFailureTask implements Runnable {
    public final FontCallback callback;
    public final int reason;

    public FontFailureTask(FontCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
    }
}
