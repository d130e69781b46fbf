// Stand-in for Kotlin stdlib's CoroutineContext.Key.
package unnamed;

public interface ContextKey {
}
