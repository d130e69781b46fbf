// Stand-in for Guava's CompactHashing: only the members this project calls.
package unnamed;

public final class CompactHashing {
    public static int findEntry(Object key, Object value, int mask, Object table, Object[] keys, int[] entries, Object[] values) {
        return -1;
    }
}
