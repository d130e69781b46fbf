// Stand-in for media3's ImageRenderer: only the constructor this project calls.
package unnamed;

public class ImageFrameRenderer implements MediaRenderer {
    public ImageFrameRenderer(BitmapDecoderFactory decoderFactory) {
    }
}
