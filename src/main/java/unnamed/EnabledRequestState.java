/*
 * A ConfigurableTask whose isEnabled always returns true; both constructor arguments go straight
 * to the superclass.
 */
package unnamed;

public final class EnabledRequestState extends ConfigurableTask {

    @Override
    public final boolean isEnabled() {
        return true;
    }

    public EnabledRequestState(final TaskContext taskContext, final TaskOptions taskOptions) {
        super(taskContext, taskOptions);
    }
}
