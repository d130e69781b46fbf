// Stand-in for Flutter's FlutterView (also the keyboard view delegate): only the members this project uses.
package unnamed;

import android.content.Context;
import android.view.View;

public class FlutterView extends View implements KeyboardViewDelegate {
    public FlutterEngine engine;
    public io.flutter.plugin.editing.b textInputPlugin;

    public FlutterView(Context context) {
        super(context);
    }

    public BinaryMessenger getBinaryMessenger() {
        return null;
    }
}
