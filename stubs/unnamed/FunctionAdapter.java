// Stand-in for a library lambda class (Guava Function instance) plus an outlined throw helper: only the members this project calls.
package unnamed;

public class FunctionAdapter {
    public final int kind;

    public FunctionAdapter(int kind) {
        this.kind = kind;
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
