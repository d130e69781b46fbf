// Stand-in for CameraX's encoder (acquires input buffers; callback executor): only the members this project uses.
package unnamed;

import java.util.concurrent.Executor;

public class BufferFactory {
    public Executor callbackExecutor;

    public Buffer2 create() {
        return null;
    }
}
