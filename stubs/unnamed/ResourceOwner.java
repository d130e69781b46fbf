// Stand-in for a library ref-count tracker's owner key: only the members this project uses.
package unnamed;

public class ResourceOwner {
}
