// Stand-in for CameraX video's MediaSpec: only the members this project uses.
package unnamed;

public class MediaSpec {
    public VideoSpec videoSettings;
}
