// Stand-in for camera-pipe's CameraGraph.Config: only the members this project uses.
package unnamed;

public class StreamConfig {
}
