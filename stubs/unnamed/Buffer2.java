// Stand-in for Guava's ListenableFuture (future with a get()): only the members this project calls.
package unnamed;

import java.util.concurrent.Future;

public interface Buffer2 extends Future {
    void addCallback(Runnable listener, java.util.concurrent.Executor executor);
}
