// Stand-in for CameraX's DualSurfaceProcessorNode: only the members this project calls.
package unnamed;

import java.util.Map;

public class DualSurfaceProcessorNode {
    public Object source;

    public void handleEntry(SurfaceEdge primaryIn, SurfaceEdge secondaryIn, LayoutSettings primaryLayout,
            LayoutSettings secondaryLayout, Map.Entry output) {
    }
}
