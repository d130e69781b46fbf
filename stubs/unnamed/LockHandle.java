// Stand-in for kotlinx-coroutines' Mutex (field type only).
package unnamed;

public interface LockHandle {
}
