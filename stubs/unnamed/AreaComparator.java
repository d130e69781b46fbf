// Stand-in for CameraX's CompareSizesByArea comparator: only the members this project calls.
package unnamed;

import java.util.Comparator;

public class AreaComparator implements Comparator {
    public final boolean reverse;

    public AreaComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(Object a, Object b) {
        return 0;
    }
}
