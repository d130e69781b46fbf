// Stand-in for camera2-pipe's extension RequestFailure/result interface: only the members this project calls.
package unnamed;

public interface ExtensionResult {
    Object getFrameResult(FrameResultCallback block);

    int getReason();

    boolean wasImageCaptured();
}
