// Stand-in for CameraX's CameraXExecutors (ioExecutor): only the members this project uses.
package unnamed;

public class TaskSchedulers {
    public static final TaskScheduler IO = new TaskScheduler();
}
