// Stand-in for Guava's AbstractMapBasedMultimap (owner of a key-set view).
package unnamed;

public class GroupedMap {
}
