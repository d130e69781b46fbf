// Stand-in for media3's renderer event listeners (video/audio/text/metadata output): type only.
package unnamed;

public interface RendererListener {
}
