// Stand-in for outlined library helpers (string concatenation, a hash-combine step): only the members this project calls.
package unnamed;

public final class OutlinedHelpers {
    public static int hashCombine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static String concatToString(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }
}
