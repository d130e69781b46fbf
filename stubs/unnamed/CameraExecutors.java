// Stand-in for CameraX's CameraXExecutors: only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public class CameraExecutors {
    public static Executor mainThread() {
        return null;
    }

    public static DirectExecutor direct() {
        return new DirectExecutor();
    }
}
