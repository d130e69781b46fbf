/*
 * Holds no state: the constructor builds three empty collections without keeping them, and reset
 * does nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CollectionsHolder {
    public CollectionsHolder() {
        new HashMap<>();
        new LinkedHashSet<>();
        new LinkedHashMap<>();
    }

    public void reset() {}
}
