// Stand-in for Flutter's FlutterEngine: only the members this project reads.
package unnamed;

public class FlutterEngine {
    public FlutterRenderer renderer;
}
