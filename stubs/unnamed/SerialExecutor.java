// Stand-in for CameraX's SequentialExecutor (an Executor): only the members this project uses.
package unnamed;

import java.util.concurrent.Executor;

public interface SerialExecutor extends Executor {
}
