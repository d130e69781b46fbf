// Stand-in for kotlinx-coroutines' CancellableContinuationImpl: only the members this project calls.
package unnamed;

public class CancellableStep {
    public void detach() {
    }
}
