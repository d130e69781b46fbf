// Stand-in for CameraX video's VideoCapture surface-update notifier as cast in this project: only the members this project uses.
package unnamed;

public class SurfaceUpdater extends SurfaceUpdateHandler {
}
