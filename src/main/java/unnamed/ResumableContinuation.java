/*
 * Holds the saved state of a suspended SuspendRunner.run call: the label, two locals and the last
 * result. Resuming stores the result, flags the label and calls run again with this continuation
 * and null arguments.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableContinuation extends ContinuationImpl {
    public int label;
    public RunLocal firstLocal;
    public RunArgument secondLocal;
    public Object result;
    public final SuspendRunner runner;

    public ResumableContinuation(final SuspendRunner runner, final ContinuationImpl completion) {
        super(completion);
        this.runner = runner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return SuspendRunner.run(this.runner, null, null, this);
    }
}
