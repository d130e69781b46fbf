// Stand-in for Kotlin's EmptyCoroutineContext: only the members this project uses.
package unnamed;

public class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();
}
