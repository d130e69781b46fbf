// Stand-in for a task base class of unidentified origin (context + options, isEnabled): only the members this project uses or overrides.
package unnamed;

public abstract class ConfigurableTask {
    public final TaskContext taskContext;
    public final TaskOptions taskOptions;

    public ConfigurableTask(TaskContext taskContext, TaskOptions taskOptions) {
        this.taskContext = taskContext;
        this.taskOptions = taskOptions;
    }

    public boolean isEnabled() {
        return false;
    }
}
