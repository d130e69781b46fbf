// Stand-in for androidx.core's CallbackWithHandler executor: an Executor.
package unnamed;

import java.util.concurrent.Executor;

public interface ResultExecutor extends Executor {
}
