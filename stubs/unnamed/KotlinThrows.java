// Stand-in for Kotlin stdlib's outlined throw helpers (NoSuchElementException, NoWhenBranchMatchedException): only the members this project calls.
package unnamed;

import java.util.NoSuchElementException;

public final class KotlinThrows {
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void fail() {
        throw new IllegalStateException("No when branch matched");
    }
}
