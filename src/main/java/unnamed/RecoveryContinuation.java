/*
 * Suspension state for Recovery.recover: invokeSuspend stores the resumed result, sets the sign
 * bit of label and calls recover again, passing only this object and nulls for the other
 * arguments, so recover's state travels through these fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecoveryContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object savedLocal;
    public Scope scope;
    public Object savedArg;

    public RecoveryContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        return Recovery.recover(null, null, null, null, this);
    }
}
