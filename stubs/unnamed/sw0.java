// Stand-in for Guava's ImmutableList (obfuscated sw0): only the members this project calls.
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

public class sw0 {
    public static sw0 k(ArrayList list) {
        return null;
    }

    public static SortedList r(Comparator comparator, ArrayList list) {
        return null;
    }
}
