// Stand-in for media3's FlagSet (backed by a SparseBooleanArray): only the members this project reads.
package unnamed;

import android.util.SparseBooleanArray;

public class FlagSet {
    public SparseBooleanArray values;
}
