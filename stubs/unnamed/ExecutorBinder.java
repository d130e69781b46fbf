// Stand-in for a library object bound later with an executor and an error callback (origin not identified): only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public interface ExecutorBinder {
    void bind(BindTarget target, Executor executor, ErrorCallback errorCallback);
}
