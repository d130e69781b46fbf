// Stand-in for a library releasable resource: only the members this project calls.
package unnamed;

public interface Releasable {
    void release();
}
