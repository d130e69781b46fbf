// Stand-in for CameraX's Futures.propagate helpers: only the members this project calls.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class FutureChaining {
    public static void propagate(boolean propagateCancellation, ListenableFuture input, Completer completer, Executor executor) {
    }
}
