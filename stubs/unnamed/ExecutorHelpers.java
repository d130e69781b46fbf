// Stand-in for CameraX's CameraXExecutors (directExecutor): only the members this project calls.
package unnamed;

public final class ExecutorHelpers {
    public static Executor2 defaultExecutor() {
        return Runnable::run;
    }
}
