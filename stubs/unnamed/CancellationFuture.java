// Stand-in for the completer's cancellation future (ListenableFuture addListener): only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public class CancellationFuture {
    public void addListener(Runnable listener, Executor executor) {
    }
}
