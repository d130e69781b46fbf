// Stand-in for an LRU cache type constructed with a max size: only the members this project uses.
package unnamed;

public class LruCache {
    public final int maxSize;

    public LruCache(int maxSize) {
        this.maxSize = maxSize;
    }
}
