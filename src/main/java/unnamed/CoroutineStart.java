package unnamed;

/**
 * Declaration order fixes the ordinals, and $ENTRIES lists the constants in this order.
 */
public enum CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    private static final EntryList $ENTRIES = new ArrayEntryList(values());
}
