// Stand-in for CameraX's camera-presence observer: only the members this project calls.
package unnamed;

public interface CameraPresenceObserver {
    void onRefresh();
}
