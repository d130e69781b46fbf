// Stand-in for media3's Loader.LoadTask: only the members this project uses.
package unnamed;

import android.os.Looper;
import java.io.IOException;

public class LoadTask {
    public int minRetryCount;
    public IOException currentError;
    public int errorCount;

    public LoadTask(SessionHub loader, Looper looper, Loadable loadable, LoadCallback callback, int minRetryCount,
            long startTimeMs) {
        this.minRetryCount = minRetryCount;
    }

    public void start() {
    }

    public void cancel(boolean released) {
    }
}
