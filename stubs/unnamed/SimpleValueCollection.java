// Stand-in for Guava's empty ImmutableList holder: only the members this project reads.
package unnamed;

public class SimpleValueCollection extends ValueCollection {
    public static final SimpleValueCollection EMPTY = new SimpleValueCollection();
}
