// Stand-in for Flutter's FlutterJNI.Factory (a lambda instance): only the members this project uses.
package unnamed;

public class JniFactory {
    public final int kind;

    public JniFactory(int kind) {
        this.kind = kind;
    }
}
