// Stand-in for Kotlin stdlib's CoroutineContext: only the members this project calls.
package unnamed;

public interface ExecutionContext {
    ContextElement find(ContextKey key);
}
