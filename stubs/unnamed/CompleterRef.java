// Stand-in for CameraX's HandlerScheduledFuture completer holder: only the members this project reads.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class CompleterRef {
    public AtomicReference ref;
}
