/*
 * Joins three strings as given, adding no separators; a null part becomes "null".
 */
package unnamed;

/** Outlined three-part path concatenation. */
public final class PathJoiner {
    private PathJoiner() {}

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
