// Stand-in for obfuscated hw0 (Kotlin/R8 outlined throw helper): only the members this project calls.
package unnamed;

public final class hw0 {
    public static void j(String message) {
        throw new IllegalArgumentException(message);
    }
}
