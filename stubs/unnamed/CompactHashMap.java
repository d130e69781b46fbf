// Stand-in for Guava's CompactHashMap: only the members this project uses.
package unnamed;

import java.util.Map;

public class CompactHashMap {
    public static final int NOT_FOUND = -1;

    public Object table;
    public int size;
    public int modCount;

    public Map delegate() {
        return null;
    }

    public int indexOf(Object key) {
        return -1;
    }

    public int indexOfKey(Object key) {
        return NOT_FOUND;
    }

    public Object[] valueArray() {
        return null;
    }

    /**
     * Always false here, while Guava's CompactHashMap reports whether the key is present.
     */
    public boolean containsKey(Object key) {
        return false;
    }

    public void clear() {
    }

    public boolean isUninitialized() {
        return table == null;
    }

    public int hash() {
        return 0;
    }

    public Object[] keys() {
        return null;
    }

    public int[] links() {
        return null;
    }

    public void removeEntry(int index, int mask) {
    }

    public int size() {
        return size;
    }
}
