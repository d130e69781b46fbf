/*
 * Multimap view over an ImmutableMap whose values are ImmutableCollections; key lookups, keySet
 * and asMap all go straight to that map.
 */
package unnamed;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class ImmutableMapView extends AbstractMultimap implements Serializable {

    public final transient ImmutableMap backingMap;

    public ImmutableMapView(final ImmutableMap backingMap, final int values /* unused */) {
        super(0);
        this.backingMap = backingMap;
    }

    @Override
    public final boolean containsKey(final Object key) {
        // A null key is answered false here, before the superclass lookup runs.
        return key != null && super.containsKey(key);
    }

    @Override
    public final Map createAsMap() {
        // keySet and asMap are overridden in this class to return the backing map's own views, so
        // neither of them calls these factory hooks.
        throw new AssertionError("should never be called");
    }

    @Override
    public final Set createKeySet() {
        throw new AssertionError("unreachable");
    }

    @Override
    public final Set keySet() {
        return backingMap.keySet();
    }

    public ImmutableMap getBackingMap() {
        return backingMap;
    }

    public final ImmutableCollection lookupValue(final Object key) {
        final ImmutableCollection collection = (ImmutableCollection) backingMap.get(key);
        // A missing key yields an empty ImmutableList, never null.
        return (collection != null) ? collection : ImmutableList.of();
    }

    /** Returns the backing map. */
    @Override
    public Map asMap() {
        return getBackingMap();
    }
}
