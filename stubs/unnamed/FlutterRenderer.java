// Stand-in for Flutter's FlutterRenderer: only the members this project reads.
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

public class FlutterRenderer {
    public FlutterJNI jni;
}
