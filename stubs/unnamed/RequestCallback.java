// Stand-in for camera2-pipe-integration's capture-complete callback: only the members this project uses.
package unnamed;

public interface RequestCallback {
}
