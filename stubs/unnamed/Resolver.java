// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Resolver: only the members this project uses.
package unnamed;

public interface Resolver {
    Object attachCompleter(Completer completer);
}
