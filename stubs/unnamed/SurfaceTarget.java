// Stand-in for CameraX's Timebase: only the members this project uses.
package unnamed;

public class SurfaceTarget {
}
