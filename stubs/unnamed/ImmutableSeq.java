// Stand-in for Guava's ImmutableList.copyOf: only the members this project calls.
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ImmutableSeq {
    public static List copyOf(Object[] elements) {
        return Arrays.asList(elements);
    }
}
