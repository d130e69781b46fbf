package unnamed;

/** Outlined throw: a state that the code requires is missing; the code is the message. */
public final class StateChecks {
    private StateChecks() {}

    public static void fail(String code) {
        throw new IllegalStateException(code);
    }
}
