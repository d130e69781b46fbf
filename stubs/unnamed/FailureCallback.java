// Stand-in for camera2-pipe-integration's capture-failure callback: only the members this project uses.
package unnamed;

public interface FailureCallback {
}
