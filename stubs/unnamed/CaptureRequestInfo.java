// Stand-in for CameraX's ProcessingRequest (capture request id): only the members this project reads.
package unnamed;

public class CaptureRequestInfo {
    public int id;
}
