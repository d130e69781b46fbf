package unnamed;

public final class ResumableContinuation extends a00 {
    public int label;
    public d12 firstLocal;
    public RunArgument secondLocal;
    public Object result;
    public final SuspendRunner runner;

    public ResumableContinuation(final SuspendRunner runner, final a00 completion) {
        super(completion);
        this.runner = runner;
    }

    /**
     * Stores the resumed value, then re-enters the runner with this continuation so it carries on
     * from the saved label.
     */
    @Override
    public final Object k(final Object result) {
        this.result = result;
        // The sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return SuspendRunner.run(this.runner, null, null, this);
    }
}
