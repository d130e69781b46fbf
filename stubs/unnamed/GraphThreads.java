// Stand-in for camera-pipe's Threads holder: only the members this project uses.
package unnamed;

public class GraphThreads {
}
