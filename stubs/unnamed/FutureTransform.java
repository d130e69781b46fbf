// Stand-in for CameraX futures' AsyncFunction (transform returning a future): only the members this project uses.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface FutureTransform {
    ListenableFuture apply(Object value);
}
