package unnamed;

/** Outlined string concatenations. */
public final class StringConcat {
    private StringConcat() {}

    /** prefix followed by the decimal status, e.g. "http_" + 404. */
    public static String prefixed(int status, String prefix) {
        return prefix + status;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String of(String prefix, Object value) {
        return prefix + value;
    }
}
