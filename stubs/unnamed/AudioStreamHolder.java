// Stand-in for a CameraX video holder of an AudioStreamImpl: only the members this project uses.
package unnamed;

public class AudioStreamHolder {
    public StreamState stream;
}
