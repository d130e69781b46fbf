// Stand-in for a library no-op callback singleton: only the members this project uses.
package unnamed;

public final class EmptyCallback {
    public static final EmptyCallback INSTANCE = new EmptyCallback();
}
