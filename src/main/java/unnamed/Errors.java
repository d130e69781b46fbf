package unnamed;

/** Outlined unchecked throws: each call throws with the given message. */
public final class Errors {
    private Errors() {}

    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
