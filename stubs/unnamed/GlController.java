// Stand-in for CameraX's OpenGlRenderer (init with a dynamic range): only the members this project calls.
package unnamed;

public class GlController {
    public void init(DynamicRange dynamicRange) {
    }

    public void registerSurface(android.view.Surface surface) {
    }
}
