// Stand-in for CameraX's pair of output futures (primary/secondary): only the members this project calls.
package unnamed;

public class OperationHandle {
    public Buffer2 primaryFuture() {
        return null;
    }

    public Buffer2 secondaryFuture() {
        return null;
    }
}
