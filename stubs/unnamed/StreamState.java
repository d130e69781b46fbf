// Stand-in for CameraX video's AudioStreamImpl: only the members this project uses.
package unnamed;

import android.media.AudioRecord;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class StreamState {
    public AtomicBoolean started = new AtomicBoolean();
    public AudioCallback callback;
    public Executor callbackExecutor;
    public PlatformCallback platformCallback;
    public AudioRecord handle;

    public void ensureNotReleased() {
    }
}
