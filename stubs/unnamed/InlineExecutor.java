// Stand-in for CameraX's DirectExecutor (runs tasks on the calling thread).
package unnamed;

import java.util.concurrent.Executor;

public interface InlineExecutor extends Executor {
}
