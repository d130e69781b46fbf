// Stand-in for Guava's ImmutableList (as built by the builder): only the members this project uses.
package unnamed;

public class SeqList {
}
