// Stand-in for Kotlin's setOf helper: only the members this project calls.
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class KeySets {
    public static Set of(Object element) {
        return Collections.singleton(element);
    }
}
