// Stand-in for a kotlinc suspend lambda (arity 5 + continuation): only the members this project calls.
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class SuspendFunction {
    public Object invoke(Object a, Object b, Object c, Object d, Object e, ContinuationImpl continuation) {
        return null;
    }
}
