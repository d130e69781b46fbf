// Stand-in for Kotlin stdlib's EnumEntriesList: only the members this project uses.
package unnamed;

public class ArrayEntryList implements EntryList {
    public final Object[] entries;

    public ArrayEntryList(Object[] entries) {
        this.entries = entries;
    }
}
