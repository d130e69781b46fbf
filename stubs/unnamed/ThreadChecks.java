// Stand-in for CameraX's Threads (main-thread check): only the members this project calls.
package unnamed;

public final class ThreadChecks {
    public static void checkMainThread() {
    }
}
