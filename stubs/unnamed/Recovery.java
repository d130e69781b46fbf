// Stand-in for the suspend-function owner that RecoveryContinuation re-enters: only the members this project calls.
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class Recovery {
    public static Object recover(Object a, Object b, Object c, Object d, ContinuationImpl continuation) {
        return null;
    }
}
