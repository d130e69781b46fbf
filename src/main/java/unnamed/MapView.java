/*
 * Serves as the entry set or the key set of a CompactHashMap, picked by kind, within one
 * AbstractSet class. Each operation first asks the map for its delegate: when one exists the call
 * goes to that Map's own view, otherwise it works on the compact key, value, link and table arrays
 * directly. Both views report the map's size, and clearing either view clears the whole map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapView extends AbstractSet {

    // kind is 0 for the entry set, otherwise the key set
    public final int kind;
    public final CompactHashMap source;

    public MapView(CompactHashMap source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void clear() {
        switch (kind) {
            case 0:
            default:
                source.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object value) {
        switch (kind) {
            case 0: {
                final Map map = source.delegate();
                if (map != null) {
                    return map.entrySet().contains(value);
                } else {
                    if (value instanceof Map.Entry) {
                        Map.Entry entry = (Map.Entry) value;
                        // An entry matches only when its key is found and the stored value is
                        // equal by Objects.equals, so null values compare too; non-entries never
                        // match.
                        int index = source.indexOf(entry.getKey());
                        if (index != -1
                                && Objects.equals(
                                        source.valueArray()[index],
                                        entry.getValue())) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            default:
                return source.containsKey(value);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0: {
                final Map map = source.delegate();
                // Note the swap: the entry view passes 1 to MapViewIterator and the key view
                // passes 0.
                return map != null
                        ? map.entrySet().iterator()
                        : new MapViewIterator(source, 1);
            }
            default: {
                final Map map = source.delegate();
                return map != null
                        ? map.keySet().iterator()
                        : new MapViewIterator(source, 0);
            }
        }
    }

    @Override
    public final boolean remove(Object value) {
        switch (kind) {
            case 0: {
                final Map map = source.delegate();
                if (map != null) {
                    return map.entrySet().remove(value);
                }
                if (value instanceof Map.Entry) {
                    final Map.Entry entry = (Map.Entry) value;
                    // When isUninitialized reports true, an entry remove returns false without
                    // hashing or touching the table.
                    if (!source.isUninitialized()) {
                        final int hash = source.hash();
                        // Finds the slot whose key and value both match, so an entry with the
                        // right key but a different value is left in place.
                        final int slot = CompactHashing.findEntry(
                                entry.getKey(),
                                entry.getValue(),
                                hash,
                                Objects.requireNonNull(source.table),
                                source.keys(),
                                source.links(),
                                source.valueArray());
                        if (slot != -1) {
                            source.removeEntry(slot, hash);
                            source.size--;
                            source.modCount += 32;
                            return true;
                        }
                    }
                }
                return false;
            }
            default: {
                final Map map = source.delegate();
                return map != null
                        ? map.keySet().remove(value)
                        : (source.indexOfKey(value) != CompactHashMap.NOT_FOUND);
            }
        }
    }

    @Override
    public final int size() {
        switch (kind) {
            case 0:
                // Each entry has exactly one key, so both views report the map's size.
                return source.size();
            default:
                return source.size();
        }
    }
}
