// Stand-in for Firebase transport-runtime's PriorityMapping: only the members this project calls.
package unnamed;

public final class PriorityMapping {
    public static int toValue(Priority priority) {
        return 0;
    }
}
