// Stand-in for a library holder of a LinkedHashSet of items: only the members this project reads.
package unnamed;

import java.util.LinkedHashSet;

public class ItemSetHolder {
    public LinkedHashSet items;
}
