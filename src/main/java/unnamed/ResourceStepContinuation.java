/*
 * Saved state of a suspended ResourceStep call, holding its progress, last result and an open
 * resource, and resuming it through the owner.
 */
package unnamed;

public final class ResourceStepContinuation extends AbstractDisposableRef {
    public final ResourceStep owner;
    
    public int state;
    public Object result;
    public int flags;
    public AutoCloseable resource;
    
    public ResourceStepContinuation(ResourceStep owner, AbstractDisposableRef continuation) {
        super(continuation);
        this.owner = owner;
    }
    
    @Override
    public final Object resume(Object result) {
        this.result = result;
        // Sets the sign bit of flags before re-entering owner.step with this continuation.
        this.flags |= Integer.MIN_VALUE;
        return owner.step(0, this);
    }
}
