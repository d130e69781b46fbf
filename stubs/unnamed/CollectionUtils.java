// Stand-in for Kotlin's CollectionsKt.toIntArray: only the members this project calls.
package unnamed;

import java.util.List;

public final class CollectionUtils {
    public static int[] toIntArray(List values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Integer) values.get(i);
        }
        return result;
    }
}
