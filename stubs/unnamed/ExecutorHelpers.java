// Stand-in for CameraX's CameraXExecutors (directExecutor): only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorHelpers {
    public static Executor defaultExecutor() {
        return Runnable::run;
    }
}
