// Stand-in for Kotlin stdlib's EnumEntries.
package unnamed;

public interface EnumValueCollection {
}
