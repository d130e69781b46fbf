// Stand-in for Guava's ImmutableList: only the members this project overrides.
package unnamed;

import java.util.AbstractList;

public abstract class ImmutableList extends AbstractList {
}
