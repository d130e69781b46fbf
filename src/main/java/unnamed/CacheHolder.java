/*
 * Holds one shared LruCache of capacity 16, created at class initialization.
 */
package unnamed;

public abstract class CacheHolder {
    public static final LruCache cache;

    static {
        cache = new LruCache(16);
        ConfigHolder configHolder = ConfigHolder.DEFAULT;
    }
}
