// Stand-in for CameraX's ImmediateFuture.ImmediateFailedFuture: only the members this project calls.
package unnamed;

public class ImmediateFailedFuture implements PendingResult {
    public final int kind;
    public final Throwable cause;

    public ImmediateFailedFuture(int kind, Throwable cause) {
        this.kind = kind;
        this.cause = cause;
    }
}
