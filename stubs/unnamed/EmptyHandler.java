// Stand-in for a library no-op handler singleton: only the members this project uses.
package unnamed;

public final class EmptyHandler {
    public static final EmptyHandler INSTANCE = new EmptyHandler();
}
