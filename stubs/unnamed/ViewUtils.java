// Stand-in for a library callback class merged behind a kind (CameraX video Recorder callbacks): only the members this project calls.
package unnamed;

public class ViewUtils {
    public final int kind;
    public final Object first;
    public final Object second;

    public ViewUtils(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public static void update(Object host, boolean animate, boolean force) {
    }
}
