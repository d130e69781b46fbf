// Stand-in for Guava's AbstractMapBasedMultimap (owner of a key-set view; package-private in Guava).
package unnamed;

public class AbstractMapBasedMultimap {
}
