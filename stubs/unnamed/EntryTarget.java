// Stand-in for a library map-entry target: only the members this project uses.
package unnamed;

public class EntryTarget {
}
