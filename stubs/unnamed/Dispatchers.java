// Stand-in for CameraX's CameraXExecutors (directExecutor): only the members this project calls.
package unnamed;

public final class Dispatchers {
    public static InlineExecutor executor() {
        return Runnable::run;
    }
}
