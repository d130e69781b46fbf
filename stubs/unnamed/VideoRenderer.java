// Stand-in for media3's MediaCodecVideoRenderer: only the constructor this project calls.
package unnamed;

public class VideoRenderer implements MediaRenderer {
    public final VideoRendererBuilder builder;

    public VideoRenderer(VideoRendererBuilder builder) {
        this.builder = builder;
    }
}
