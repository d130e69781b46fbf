// Stand-in for Guava's ImmutableList sorted copy (as returned by sortedCopyOf): only the members this project calls.
package unnamed;

public class SortedList {
}
