// Stand-in for a library string-concatenation helper: only the members this project calls.
package unnamed;

public final class Texts {
    public static String prefixed(String prefix, Object value) {
        return prefix + value;
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
