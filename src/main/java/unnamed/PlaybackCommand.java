/*
 * Enumerates pause and resume commands, with a Kotlin enum-entries list built from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackCommand
{
    Pause,
    Resume;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
