// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Resolver: only the members this project uses.
package unnamed;

public interface CompleterResolver {
    default Object fetch(FutureCompleter completer) {
        return null;
    }

    default Object attachCompleter(Completer completer) {
        return null;
    }
}
