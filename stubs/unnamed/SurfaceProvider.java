// Stand-in for CameraX's SurfaceOutput: only the members this project calls.
package unnamed;

public interface SurfaceProvider {
    void close();

    android.view.Surface getSurface(java.util.concurrent.Executor executor, IndexedTask closeListener);
}
