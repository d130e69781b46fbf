// Stand-in for Flutter's FlutterView: only the members this project uses.
package unnamed;

import android.content.Context;
import android.view.View;

public class HostView extends View {
    public EngineHandle engine;

    public HostView(Context context) {
        super(context);
    }
}
