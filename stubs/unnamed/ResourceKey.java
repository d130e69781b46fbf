// Stand-in for a library ref-count tracker's resource key: only the members this project uses.
package unnamed;

public class ResourceKey {
}
