// Stand-in for Kotlin's CollectionsKt.listOf: only the members this project calls.
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ListFactory {
    public static List listOf(Object... elements) {
        return Arrays.asList(elements);
    }
}
