// Stand-in for CameraX video's AudioSpec: only the members this project uses.
package unnamed;

public class AudioSourceSpec {
}
