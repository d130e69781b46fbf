// Stand-in for the camera plugin's surface-result consumer (kind-switched lambda): only the members this project calls.
package unnamed;

import android.view.Surface;

public class SurfaceReleaser {
    public final int kind;
    public final Surface surface;

    public SurfaceReleaser(int kind, Surface surface) {
        this.kind = kind;
        this.surface = surface;
    }
}
