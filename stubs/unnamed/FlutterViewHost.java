// Stand-in for Flutter's FlutterView (as the keyboard view delegate): only the members this project uses.
package unnamed;

import android.view.View;

public class FlutterViewHost {
    public io.flutter.plugin.editing.b textInputPlugin;

    public View getRootView() {
        return null;
    }

    public BinaryMessenger getBinaryMessenger() {
        return null;
    }
}
