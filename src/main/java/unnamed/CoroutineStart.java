/*
 * Four constants in fixed order, with $ENTRIES built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
