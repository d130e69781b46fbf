/*
 * Continuation that stores the result it is resumed with, sets the resumed bit in flags, and
 * re-enters StateMachine.execute with itself and a null first argument.
 */
package unnamed;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.sync.Mutex;

public final class MachineContinuation extends AbstractDisposableRef {
    public int flags;
    public final StateMachine machine;
    public Object result;
    public Deferred deferred;
    public Mutex lock;
    public Object state;

    public MachineContinuation(StateMachine machine, AbstractDisposableRef completion) {
        super(completion);
        this.machine = machine;
    }

    @Override
    public final Object resumeWith(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        flags |= Integer.MIN_VALUE;
        // Whatever execute returns is passed straight back to the caller of resumeWith.
        return machine.execute(null, this);
    }
}
