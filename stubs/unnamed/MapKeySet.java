// Stand-in for Guava's AbstractMapBasedMultimap.KeySet (Maps.KeySet over a map): only the members this project uses.
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapKeySet extends AbstractSet {
    public final Map map;

    public MapKeySet(AbstractMapBasedMultimap owner, Map map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }
}
