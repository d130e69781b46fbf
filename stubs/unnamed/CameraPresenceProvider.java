// Stand-in for CameraX's camera-presence provider (refresh scheduler): only the members this project uses.
package unnamed;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraPresenceProvider {
    public Executor executor;
    public final AtomicBoolean active = new AtomicBoolean();
    public List cameraIds;
    public CameraPresenceObserver observer;

    public void scheduleRefresh(int attemptsLeft, List cameraIds) {
    }
}
