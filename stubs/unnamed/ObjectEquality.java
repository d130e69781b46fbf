// Stand-in for Kotlin's Intrinsics.areEqual: only the members this project calls.
package unnamed;

import java.util.Objects;

public class ObjectEquality {
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
