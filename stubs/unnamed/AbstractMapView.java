// Stand-in for Guava's ImmutableMultimap/AbstractMultimap base: only the members this project uses or overrides.
package unnamed;

import java.util.Map;
import java.util.Set;

public abstract class AbstractMapView {
    public final int size;

    public AbstractMapView(int size) {
        this.size = size;
    }

    public boolean containsKey(Object key) {
        Map map = asMap();
        return map != null && map.containsKey(key);
    }

    public Map unsupportedMap() {
        return null;
    }

    public Set unsupportedValues() {
        return null;
    }

    public Set keySet() {
        return null;
    }

    public Map asMap() {
        return null;
    }
}
