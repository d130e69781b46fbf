// Stand-in for CameraX video's VideoCapture surface update: only the members this project uses.
package unnamed;

public class SurfaceUpdate {
}
