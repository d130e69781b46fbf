// Stand-in for an obfuscated Kotlin/library helper class (exception builder for encoders): only the members this project calls.
package unnamed;

public final class sg1 {
    public static RuntimeException g(Object value) {
        return new UnsupportedOperationException(String.valueOf(value));
    }

    public static int b(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
