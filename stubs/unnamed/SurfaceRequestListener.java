// Stand-in for CameraX's Preview.SurfaceProvider: only the members this project uses.
package unnamed;

public interface SurfaceRequestListener {
    void configureSurface(SurfaceRequest request);
}
