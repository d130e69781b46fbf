// Stand-in for a merged Comparator (kind-switched): only the members this project calls.
package unnamed;

import java.util.Comparator;

public class KeyComparator implements Comparator {
    public final int kind;

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return 0;
    }
}
