// Stand-in for Kotlin stdlib's EnumEntriesList: only the members this project uses.
package unnamed;

public class EnumValueArrayCollection implements EnumValueCollection {
    public final Object[] entries;

    public EnumValueArrayCollection(Object[] entries) {
        this.entries = entries;
    }
}
