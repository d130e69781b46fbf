// Stand-in for the suspend-function owner that ResumableContinuation re-enters: only the members this project calls.
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class SuspendRunner {
    public static Object run(SuspendRunner runner, Object a, Object b, ContinuationImpl continuation) {
        return null;
    }
}
