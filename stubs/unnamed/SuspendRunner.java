// Stand-in for the suspend-function owner that ResumableContinuation re-enters: only the members this project calls.
package unnamed;

public class SuspendRunner {
    public static Object run(SuspendRunner runner, Object a, Object b, a00 continuation) {
        return null;
    }
}
