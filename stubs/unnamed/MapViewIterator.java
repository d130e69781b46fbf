// Stand-in for Guava's CompactHashMap.Itr (entry or key iterator): only the members this project uses.
package unnamed;

import java.util.Iterator;

public class MapViewIterator implements Iterator {
    public final CompactHashMap map;
    public final int kind;

    public MapViewIterator(CompactHashMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        return null;
    }
}
