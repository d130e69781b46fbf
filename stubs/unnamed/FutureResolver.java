// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Resolver: only the members this project overrides.
package unnamed;

public interface FutureResolver {
    Object attach(CompletionCallback completer);
}
