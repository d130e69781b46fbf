// Stand-in for CameraX video's AudioStreamImpl recording callback (API 29+): only the members this project calls.
package unnamed;

public class PlatformCallback {
    public final StreamState stream;

    public PlatformCallback(StreamState stream) {
        this.stream = stream;
    }
}
