// Stand-in for CameraX video's VideoSpec: only the members this project uses.
package unnamed;

public class VideoSpec {
}
