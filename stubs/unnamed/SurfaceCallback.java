// Stand-in for the camera plugin's SurfaceProducer.Callback (kind-switched lambda): only the members this project calls.
package unnamed;

public class SurfaceCallback {
    public final SurfaceRequest request;
    public final int kind;

    public SurfaceCallback(SurfaceRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }
}
