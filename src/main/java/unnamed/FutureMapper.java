package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureMapper
implements AsyncTransform,
Resolver {
    public final int mode;
    public final Buffer2 future;

    public FutureMapper(Buffer2 buffer2, int n) {
        this.mode = n;
        this.future = buffer2;
    }

    @Override
    public Buffer2 apply(Object object) throws InterruptedException, ExecutionException {
        int n = this.mode;
        Buffer2 buffer2 = this.future;
        switch (n) {
            default: {
                object = (Void)object;
                return ((OperationHandle)buffer2.get()).primaryFuture();
            }
            case 1: 
        }
        object = (OperationHandle)object;
        return ((OperationHandle)buffer2.get()).secondaryFuture();
    }

    @Override
    public Object attachCompleter(Completer completer) {
        Executor executor = ExecutorHelpers.defaultExecutor();
        Buffer2 buffer2 = this.future;
        FutureChaining.propagate(false, buffer2, completer, executor);
        return "nonCancellationPropagating[" + buffer2 + "]";
    }
}
