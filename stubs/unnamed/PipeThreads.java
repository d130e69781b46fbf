// Stand-in for camera2-pipe's Threads (lazy background executor, camera handler): only the members this project uses.
package unnamed;

import android.os.Handler;
import kotlin.Lazy;

public class PipeThreads {
    public Lazy executor;

    public Handler handler() {
        return null;
    }
}
