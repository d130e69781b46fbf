// Stand-in for CameraX's Futures helpers: only the members this project calls.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class FutureUtils {
    public static void propagate(boolean propagateCancellation, ListenableFuture input, Completer completer, Executor executor) {
    }

    public static void addCallback(ListenableFuture future, Object callback, Executor executor) {
    }

    public static ListenableFuture nonCancellationPropagating(ListenableFuture future) {
        return future;
    }
}
