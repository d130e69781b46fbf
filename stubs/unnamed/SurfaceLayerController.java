// Stand-in for Flutter engine's platform-views controller (SurfaceControl composition state): only the members this project uses.
package unnamed;

import android.util.SparseArray;
import android.view.SurfaceControl;
import io.flutter.embedding.engine.FlutterJNI;

import java.util.ArrayList;

public class SurfaceLayerController {
    public final ArrayList<SurfaceControl.Transaction> pendingTransactions = new ArrayList<>();
    public FlutterJNI renderer;
    public final SparseArray pendingCallbacks = new SparseArray();
}
