// Stand-in for AndroidX concurrent's ResolvableFuture (the completer's cancellation future): only the members this project calls.
package unnamed;

public class ResolvableState {
}
