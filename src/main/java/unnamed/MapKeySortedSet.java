/*
 * Presents the keys of a SortedMap belonging to an AbstractMapBasedMultimap as a SortedSet.
 * comparator, first and last go straight to the map. headSet, subSet and tailSet each wrap the
 * map's matching range view in a new MapKeySortedSet with the same owner.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class MapKeySortedSet extends MapKeySet implements SortedSet {
    public final AbstractMapBasedMultimap owner;

    /**
     * The cast succeeds when map is the SortedMap passed to the constructor.
     */
    public SortedMap backingMap() {
        return (SortedMap) this.map;
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        return backingMap().comparator();
    }

    @Override // java.util.SortedSet
    public final Object first() {
        // Throws NoSuchElementException on an empty map, as SortedMap.firstKey does; last behaves
        // the same way.
        return backingMap().firstKey();
    }

    @Override // java.util.SortedSet
    public SortedSet headSet(Object toElement) {
        AbstractMapBasedMultimap grouped = this.owner;
        // Range bounds follow SortedMap: headMap excludes toElement, and a key outside a range
        // view's bounds throws IllegalArgumentException.
        SortedMap headMap = backingMap().headMap(toElement);
        return new MapKeySortedSet(grouped, headMap);
    }

    @Override // java.util.SortedSet
    public final Object last() {
        return backingMap().lastKey();
    }

    @Override // java.util.SortedSet
    public SortedSet subSet(Object fromElement, Object toElement) {
        AbstractMapBasedMultimap grouped = this.owner;
        SortedMap subMap = backingMap().subMap(fromElement, toElement);
        return new MapKeySortedSet(grouped, subMap);
    }

    @Override // java.util.SortedSet
    public SortedSet tailSet(Object fromElement) {
        AbstractMapBasedMultimap grouped = this.owner;
        SortedMap tailMap = backingMap().tailMap(fromElement);
        return new MapKeySortedSet(grouped, tailMap);
    }

    public MapKeySortedSet(AbstractMapBasedMultimap owner, SortedMap sortedMap) {
        super(owner, sortedMap);
        this.owner = owner;
    }
}
