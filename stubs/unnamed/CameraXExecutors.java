// Stand-in for CameraX's CameraXExecutors: only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    private static final Executor IO_EXECUTOR = Runnable::run;

    public static Executor mainThreadExecutor() {
        return Runnable::run;
    }

    public static Executor directExecutor() {
        return new DirectExecutor();
    }

    public static Executor ioExecutor() {
        return IO_EXECUTOR;
    }
}
