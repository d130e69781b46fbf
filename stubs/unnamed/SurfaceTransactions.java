// Stand-in for Flutter engine's SurfaceControl transaction factory: only the members this project calls.
package unnamed;

import android.view.SurfaceControl;

public final class SurfaceTransactions {
    public static SurfaceControl.Transaction newTransaction() {
        return new SurfaceControl.Transaction();
    }
}
