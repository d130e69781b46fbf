// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Completer: only the members this project uses.
package unnamed;

public class Completer {
    public ResolvableFuture cancellationFuture;
    public CompleterFuture future;
    public Object tag;

    public boolean set(Object value) {
        return false;
    }

    public boolean setException(Throwable error) {
        return false;
    }
}
