// Stand-in for a Kotlin string-concatenation helper: only the members this project calls.
package unnamed;

public final class TextJoin {
    public static String join(String start, String middle, String end) {
        return start + middle + end;
    }
}
