// Stand-in for CameraX's Observable.Observer: only the members this project uses.
package unnamed;

public interface ValueObserver {
}
