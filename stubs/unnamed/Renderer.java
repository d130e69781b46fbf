// Stand-in for media3's Renderer: type only.
package unnamed;

public interface Renderer {
}
