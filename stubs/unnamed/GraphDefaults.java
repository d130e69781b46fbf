// Stand-in for camera-pipe's graph defaults/config holder: only the members this project uses.
package unnamed;

public class GraphDefaults {
}
