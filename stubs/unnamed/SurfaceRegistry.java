// Stand-in for camera-pipe's surface registry: only the members this project uses.
package unnamed;

public class SurfaceRegistry {
}
