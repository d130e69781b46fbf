// Stand-in for kotlinx coroutines' runBlocking (the real BuildersKt.runBlocking declares the checked InterruptedException, which the caller does not handle): only the members this project calls.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class Blocking {
    public static Object run(CoroutineContext context, GraphTask block) {
        return null;
    }
}
