// Stand-in for CameraX's Futures.propagate helpers: only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public final class FutureChaining {
    public static void propagate(boolean propagateCancellation, Buffer2 input, Completer completer, Executor executor) {
    }
}
