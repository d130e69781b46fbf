// Stand-in for the string concatenation helper of Pigeon-generated code ("Cause: ..., Stacktrace: ..."): only the members this project calls.
package unnamed;

public final class PigeonStrings {
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concatAll(Object... parts) {
        return concat(parts);
    }
}
