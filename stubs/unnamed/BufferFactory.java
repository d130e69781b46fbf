// Stand-in for CameraX's encoder (acquires input buffers; callback executor): only the members this project uses.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public class BufferFactory {
    public Executor callbackExecutor;

    public ListenableFuture create() {
        return null;
    }
}
