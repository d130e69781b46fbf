// Stand-in for Guava's ImmutableMap (backing map of an immutable multimap).
package unnamed;

import java.util.Map;

public interface BackingMap extends Map {
}
