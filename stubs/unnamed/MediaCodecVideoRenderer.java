// Stand-in for media3's MediaCodecVideoRenderer: only the constructor this project calls.
package unnamed;

public class MediaCodecVideoRenderer implements Renderer {
    public final VideoRendererBuilder builder;

    public MediaCodecVideoRenderer(VideoRendererBuilder builder) {
        this.builder = builder;
    }
}
