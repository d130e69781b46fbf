// Stand-in for a library ref-count tracker's entry: only the members this project uses.
package unnamed;

public class TrackedEntry {
    public int refCount;
}
