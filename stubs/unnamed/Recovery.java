// Stand-in for the suspend-function owner that RecoveryContinuation re-enters: only the members this project calls.
package unnamed;

public final class Recovery {
    public static Object recover(Object a, Object b, Object c, Object d, BaseContinuation continuation) {
        return null;
    }
}
