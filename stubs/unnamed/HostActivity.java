// Stand-in for the Flutter embedding's host activity (FlutterActivity): a plain Activity whose
// engine is not here. It keeps the channels that the app creates by name, as the engine's binary
// messenger would, so that whoever plays the Dart side can reach them.
package unnamed;

import android.app.Activity;

import java.util.concurrent.ConcurrentHashMap;

public class HostActivity extends Activity {
    public final ConcurrentHashMap<String, AppChannel> channels = new ConcurrentHashMap<>();
}
