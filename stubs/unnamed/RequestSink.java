// Stand-in for camera2-pipe-integration's capture callback sink (CameraCallbackMap target): only the members this project calls.
package unnamed;

public interface RequestSink {
    void submit(Object request, RequestCallback callback);

    void submitFailure(Object request, FailureCallback callback);
}
