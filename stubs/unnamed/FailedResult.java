// Stand-in for a failed-result holder (kotlinx-coroutines CompletedExceptionally role: carries cause): only the members this project uses.
package unnamed;

public class FailedResult {
    public final Throwable cause;

    public FailedResult(int kind, Throwable cause) {
        this.cause = cause;
    }
}
