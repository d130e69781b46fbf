// Stand-in for CameraX's SurfaceRequest: only the members this project uses.
package unnamed;

import android.util.Range;
import android.util.Size;

public class SurfaceRequest {
    public Completer pending;
    public DynamicRange dynamicRange;
    public Size size;
    public Range range;
}
