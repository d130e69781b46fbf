// Stand-in for CameraX's LayoutSettings (dual-camera layout): only the members this project uses.
package unnamed;

public class LayoutSettings {
}
