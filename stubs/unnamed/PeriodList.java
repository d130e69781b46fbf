// Stand-in for Guava's ImmutableList of media3 period ids: only the members this project calls.
package unnamed;

public class PeriodList {
    public boolean isEmpty() {
        return false;
    }

    public Object get(int index) {
        return null;
    }
}
