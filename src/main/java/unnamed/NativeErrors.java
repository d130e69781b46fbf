package unnamed;

/** Outlined throw of the native login flow: throws with the code as its message. */
public final class NativeErrors {
    private NativeErrors() {}

    public static void raise(String code) {
        throw new IllegalStateException(code);
    }
}
