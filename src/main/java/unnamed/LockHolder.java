/*
 * Exposes one shared static object for callers to synchronize on.
 */
package unnamed;

public abstract class LockHolder {
    public static final Object LOCK = new Object();
}
