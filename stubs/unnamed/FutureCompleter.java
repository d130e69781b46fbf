// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Completer: only the members this project uses.
package unnamed;

public class FutureCompleter {
    public CancellationFuture cancellation;

    public boolean complete(Object value) {
        return false;
    }

    public boolean fail(Throwable error) {
        return false;
    }

    public void onError(Throwable error) {
    }

    public void onResult(Object value) {
    }
}
