// Stand-in for Guava's AbstractMultimap (base of ImmutableMultimap; package-private in Guava): only the members this project uses or overrides.
package unnamed;

import java.util.Map;
import java.util.Set;

public abstract class AbstractMultimap {
    public final int size;

    public AbstractMultimap(int size) {
        this.size = size;
    }

    public boolean containsKey(Object key) {
        Map map = asMap();
        return map != null && map.containsKey(key);
    }

    public Map createAsMap() {
        return null;
    }

    public Set createKeySet() {
        return null;
    }

    public Set keySet() {
        return null;
    }

    public Map asMap() {
        return null;
    }
}
