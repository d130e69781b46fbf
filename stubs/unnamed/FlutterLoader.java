// Stand-in for Flutter's FlutterLoader: only the members this project uses.
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;
import java.util.concurrent.ExecutorService;

public class FlutterLoader {
    public boolean initialized;
    public boolean initializing;
    public FlutterJNI flutterJni;
    public ExecutorService executorService;
}
