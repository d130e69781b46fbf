// Stand-in for kotlinx coroutines' Deferred: only the members this project uses.
package unnamed;

public class DeferredResult {
}
