// Stand-in for CameraX's SurfaceEdge (processing-pipeline surface edge): only the members this project uses.
package unnamed;

public class SurfaceEdge {
}
