/*
 * Continuation that resumes a SuspendFunction: invokeSuspend saves the incoming result, sets the
 * top bit of label, and calls the function's invoke with null for every argument except this
 * continuation.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendFunctionContinuation extends ContinuationImpl {
    public int label;
    public ListenableFuture pendingResult;
    public Object result;
    public final SuspendFunction stateMachine;

    public SuspendFunctionContinuation(SuspendFunction suspendFunction, ContinuationImpl completion) {
        super(completion);
        this.stateMachine = suspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.stateMachine.invoke(null, null, null, null, null, this);
    }
}
