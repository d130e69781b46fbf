// Stand-in for a CameraX video Recorder lambda capture (holds the Recorder): only the members this project uses.
package unnamed;

public class RecorderOwner {
    public CameraRegistry registry;
}
