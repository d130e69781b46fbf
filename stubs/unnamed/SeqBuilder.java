// Stand-in for Guava's ImmutableList.Builder: only the members this project calls.
package unnamed;

public class SeqBuilder {
    public final int expectedSize;

    public SeqBuilder(int expectedSize) {
        this.expectedSize = expectedSize;
    }

    public SeqBuilder add(Object element) {
        return this;
    }

    public SeqList build() {
        return new SeqList();
    }
}
