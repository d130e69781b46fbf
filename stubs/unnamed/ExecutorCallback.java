// Stand-in for emoji2's loader callback that shuts down its executor: only the members this project calls.
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorCallback {
    public final FontCallback callback;
    public final ThreadPoolExecutor executor;

    public ExecutorCallback(FontCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
