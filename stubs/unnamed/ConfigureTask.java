// Stand-in for CameraX video's VideoEncoderSession configure resolver: only the members this project calls.
package unnamed;

public class ConfigureTask {
    public final VideoEncoderSession session;
    public final SurfaceRequest request;
    public final VideoProfile profile;

    public ConfigureTask(VideoEncoderSession session, SurfaceRequest request, VideoProfile profile) {
        this.session = session;
        this.request = request;
        this.profile = profile;
    }
}
