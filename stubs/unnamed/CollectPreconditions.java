// Stand-in for Guava's CollectPreconditions: only the members this project calls.
package unnamed;

public final class CollectPreconditions {
    public static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
