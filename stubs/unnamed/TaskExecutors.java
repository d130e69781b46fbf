// Stand-in for CameraX's CameraXExecutors: only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static Executor background() {
        return Runnable::run;
    }
}
