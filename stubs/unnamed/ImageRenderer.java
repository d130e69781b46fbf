// Stand-in for media3's ImageRenderer: only the constructor this project calls.
package unnamed;

public class ImageRenderer implements Renderer {
    public ImageRenderer(BitmapDecoderFactory decoderFactory) {
    }
}
