// Stand-in for the library throw helpers the Firebase encoders call (build the exception that encode throws): only the members this project calls.
package unnamed;

public final class EncoderChecks {
    public static RuntimeException unsupported(Object value) {
        return new UnsupportedOperationException(String.valueOf(value));
    }

    public static RuntimeException unexpected(Object value) {
        return new IllegalStateException(String.valueOf(value));
    }

    public static RuntimeException newException(Object value) {
        return new RuntimeException(String.valueOf(value));
    }
}
