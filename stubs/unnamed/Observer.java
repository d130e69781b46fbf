// Stand-in for CameraX's Observable.Observer: only the members this project calls.
package unnamed;

public interface Observer {
    void onNewData(Object value);

    void onError(Throwable error);
}
