// Stand-in for media3's ReleasableExecutor (executor plus release action): only the members this project uses.
package unnamed;

import java.util.concurrent.ExecutorService;

public class ReleasableExecutor {
    public final ExecutorService executor;
    public final ExecutorRelease releaseAction;

    public ReleasableExecutor(ExecutorService executor, ExecutorRelease releaseAction) {
        this.executor = executor;
        this.releaseAction = releaseAction;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
