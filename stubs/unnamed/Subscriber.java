// Stand-in for CameraX's Observable.Observer (buffer-provider state observer): only the members this project uses.
package unnamed;

public interface Subscriber {
    void onValue(Object value);
}
