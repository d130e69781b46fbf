// Stand-in for Guava's ImmutableList.Builder (made with an expected size): only the members this project calls.
package unnamed;

import com.google.common.collect.ImmutableList;

public class SeqBuilder {
    public final int expectedSize;

    public SeqBuilder(int expectedSize) {
        this.expectedSize = expectedSize;
    }

    public SeqBuilder add(Object element) {
        return this;
    }

    public ImmutableList build() {
        return ImmutableList.of();
    }
}
