// Stand-in for Flutter's FlutterView (also the keyboard view delegate): only the members this project uses.
package unnamed;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.editing.TextInputPlugin;

public class FlutterView extends View implements KeyboardViewDelegate {
    public FlutterEngine engine;
    public TextInputPlugin textInputPlugin;

    public FlutterView(Context context) {
        super(context);
    }

    public BinaryMessenger getBinaryMessenger() {
        return null;
    }
}
