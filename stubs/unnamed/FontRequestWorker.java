// Stand-in for emoji2's FontRequestMetadataLoader: only the members this project uses.
package unnamed;

import java.util.concurrent.Executor;

public class FontRequestWorker {
    public final Object lock = new Object();
    public Executor executor;

    public void load(ExecutorCallback callback) {
    }
}
