// Stand-in for a CameraX executor (the IO executor): only the members this project uses.
package unnamed;

public class TaskScheduler {
}
