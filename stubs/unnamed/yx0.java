// Stand-in for obfuscated yx0 (Kotlin Intrinsics.areEqual): only the members this project calls.
package unnamed;

import java.util.Objects;

public final class yx0 {
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
