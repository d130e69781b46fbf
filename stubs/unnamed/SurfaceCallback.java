// Stand-in for the camera plugin's SurfaceProducer.Callback (kind-switched lambda): only the members this project calls.
package unnamed;

public class SurfaceCallback {
    public final SurfaceRequestInfo request;
    public final int kind;

    public SurfaceCallback(SurfaceRequestInfo request, int kind) {
        this.request = request;
        this.kind = kind;
    }
}
