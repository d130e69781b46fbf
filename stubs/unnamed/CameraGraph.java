// Stand-in for camera-pipe's CameraGraph: only the members this project uses.
package unnamed;

public class CameraGraph {
}
