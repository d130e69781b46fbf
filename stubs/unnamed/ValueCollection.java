// Stand-in for Guava's ImmutableCollection (value collection of a multimap key).
package unnamed;

public class ValueCollection {
}
