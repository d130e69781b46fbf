// Stand-in for Flutter's KeyboardManager per-responder callback: only the members this project uses.
package unnamed;

public class ResponseCallback {
    public final int kind;
    public PerEventCallbackBuilder collector;
    public boolean handled;

    public ResponseCallback(int kind) {
        this.kind = kind;
    }
}
