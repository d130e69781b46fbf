// Stand-in for Guava's ListenableFuture (as returned by CameraX's Observable.fetchData): only the members this project uses.
package unnamed;

public class FutureValue {
}
