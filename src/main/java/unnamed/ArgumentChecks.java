package unnamed;

/** Outlined throw: a record that fails its checks; the code is the message. */
public final class ArgumentChecks {
    private ArgumentChecks() {}

    public static void fail(String code) {
        throw new IllegalArgumentException(code);
    }
}
