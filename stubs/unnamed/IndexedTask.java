// Stand-in for CameraX's surface-close lambda class (renderer, output): only the members this project uses.
package unnamed;

public class IndexedTask {
    public final int kind;
    public final SurfaceRenderer renderer;
    public final SurfaceProvider output;

    public IndexedTask(int kind, SurfaceRenderer renderer, SurfaceProvider output) {
        this.kind = kind;
        this.renderer = renderer;
        this.output = output;
    }
}
