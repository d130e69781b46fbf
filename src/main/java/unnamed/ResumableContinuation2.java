package unnamed;

public final class ResumableContinuation2 extends AbstractDisposableRef {
    public final StateMachine2 owner;
    
    public int state;
    public Object result;
    public int flags;
    public AutoCloseable resource;
    
    public ResumableContinuation2(StateMachine2 owner, AbstractDisposableRef continuation) {
        super(continuation);
        this.owner = owner;
    }
    
    @Override
    public final Object resume(Object result) {
        this.result = result;
        // Sets the sign bit of flags and keeps the other bits, then re-enters owner.step.
        this.flags |= Integer.MIN_VALUE;
        return owner.step(0, this);
    }
}
