// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.SafeFuture: only the members this project calls.
package unnamed;

public class CompleterFuture implements PendingResult {
    public final Completer completer;

    public CompleterFuture(Completer completer) {
        this.completer = completer;
    }

    public boolean setException(Throwable error) {
        return false;
    }

    public boolean isDone() {
        return false;
    }

    public void addListener(Runnable listener, java.util.concurrent.Executor executor) {
    }
}
