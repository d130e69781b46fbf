package unnamed;

/** Outlined unchecked throws of the storage code: each call throws with the code as its message. */
public final class StorageErrors {
    private StorageErrors() {}

    public static void report(String code) {
        throw new IllegalStateException(code);
    }

    public static void fail(String code) {
        throw new IllegalStateException(code);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }

    public static void failArgument() {
        throw new IllegalArgumentException();
    }
}
