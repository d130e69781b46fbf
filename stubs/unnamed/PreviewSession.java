// Stand-in for CameraX's DefaultSurfaceProcessor (GL renderer and released flag): only the members this project uses.
package unnamed;

public class PreviewSession {
    public GlController controller;
    public boolean ready;
}
