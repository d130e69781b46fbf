// Stand-in for CameraX's DualSurfaceProcessor (GL renderer and released flag): only the members this project uses.
package unnamed;

public class SurfaceRenderer {
    public GlController controller;
    public boolean active;
    public final java.util.concurrent.atomic.AtomicBoolean released = new java.util.concurrent.atomic.AtomicBoolean(false);

    public void runOnGlThread(Runnable task, Runnable onRejected) {
    }
    public java.util.concurrent.Executor executor;
    public GlController renderer;
    public java.util.Map outputSurfaces;
}
