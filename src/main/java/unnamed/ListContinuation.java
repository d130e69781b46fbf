/*
 * Continuation that stores the value it is resumed with, sets the resumed bit in flags, and
 * re-enters ProcessingMachine.process with itself.
 */
package unnamed;

import java.util.ArrayList;

public final class ListContinuation extends AbstractDisposableRef {
    public ArrayList results;
    public int flags;
    public final ProcessingMachine machine;
    public Object value;
    public ArrayList pending;

    public ListContinuation(ProcessingMachine machine, AbstractDisposableRef completion) {
        super(completion);
        this.machine = machine;
    }

    @Override
    public final Object resumeWith(Object value) {
        this.value = value;
        // The sign bit marks a resumed call.
        flags |= Integer.MIN_VALUE;
        // Returns whatever process returns, so the machine reads value and the list fields back
        // from this same object.
        return machine.process(this);
    }
}
