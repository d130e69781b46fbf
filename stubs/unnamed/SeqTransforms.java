// Stand-in for Guava's Lists.transform: only the members this project calls.
package unnamed;

import java.util.List;

public final class SeqTransforms {
    public static List transform(List list, FunctionAdapter function) {
        return list;
    }
}
