// Stand-in for AndroidX concurrent's ResolvableFuture (the completer's cancellation future): only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public class ResolvableFuture {
    public void addListener(Runnable listener, Executor executor) {
    }
}
