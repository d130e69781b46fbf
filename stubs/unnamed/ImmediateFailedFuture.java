// Stand-in for CameraX's ImmediateFuture.ImmediateFailedFuture (a Guava ListenableFuture that has already failed with cause).
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ImmediateFailedFuture implements ListenableFuture {
    public final int kind;
    public final Throwable cause;

    public ImmediateFailedFuture(int kind, Throwable cause) {
        this.kind = kind;
        this.cause = cause;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // A RuntimeException from the executor propagates here; CameraX's ImmediateFuture catches
        // and logs it.
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Object get() throws ExecutionException {
        throw new ExecutionException(cause);
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException {
        throw new ExecutionException(cause);
    }
}
