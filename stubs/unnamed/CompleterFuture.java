// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.SafeFuture (a Guava ListenableFuture): only the members this project calls, plus no-op ListenableFuture members.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class CompleterFuture implements ListenableFuture {
    public final Completer completer;

    public CompleterFuture(Completer completer) {
        this.completer = completer;
    }

    public boolean setException(Throwable error) {
        return false;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Returns null at once; the library future blocks until it completes, then gives its value.
     */
    @Override
    public Object get() {
        return null;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return null;
    }
}
