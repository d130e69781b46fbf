// Stand-in for CameraX's pair of output futures (primary/secondary): only the members this project calls.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public class OperationHandle {
    public ListenableFuture primaryFuture() {
        return null;
    }

    public ListenableFuture secondaryFuture() {
        return null;
    }
}
