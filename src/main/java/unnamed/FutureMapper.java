/*
 * Wraps one future for two uses. As an AsyncFunction it takes the wrapped future's result as an
 * OperationHandle and returns that handle's primary or secondary future, chosen by mode. As a
 * Resolver it forwards the wrapped future's outcome into a completer on a direct executor.
 */
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureMapper
implements AsyncFunction,
Resolver {
    public final int mode;
    public final ListenableFuture future;

    public FutureMapper(ListenableFuture future, int n) {
        this.mode = n;
        this.future = future;
    }

    @Override
    public ListenableFuture apply(Object object) throws InterruptedException, ExecutionException {
        // future.get blocks the calling thread until the wrapped future completes, and a failure
        // surfaces as ExecutionException.
        int n = this.mode;
        ListenableFuture future = this.future;
        // Mode 1 falls through past the switch to the secondary future; every other mode returns
        // the primary one.
        switch (n) {
            default: {
                object = (Void)object;
                return ((OperationHandle)future.get()).primaryFuture();
            }
            case 1: 
        }
        object = (OperationHandle)object;
        return ((OperationHandle)future.get()).secondaryFuture();
    }

    @Override
    public Object attachCompleter(Completer completer) {
        Executor executor = CameraXExecutors.directExecutor();
        ListenableFuture future = this.future;
        FutureUtils.propagate(false, future, completer, executor);
        return "nonCancellationPropagating[" + future + "]";
    }
}
