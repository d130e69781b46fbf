// Stand-in for a pending-result/future type (Guava ListenableFuture role): only what this project uses.
package unnamed;

public interface PendingResult {
}
