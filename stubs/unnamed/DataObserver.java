// Stand-in for CameraX's Observable.Observer (value/error callbacks): only the members this project calls.
package unnamed;

public interface DataObserver {
    void onNewValue(Object value);

    void onError(Throwable error);
}
