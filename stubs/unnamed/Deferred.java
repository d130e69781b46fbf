// Stand-in for kotlinx-coroutines' Deferred (field type only).
package unnamed;

public interface Deferred {
}
