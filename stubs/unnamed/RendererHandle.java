// Stand-in for Flutter's FlutterRenderer: only the members this project reads.
package unnamed;

public class RendererHandle {
    public EngineJni jni;
}
