/*
 * Holds a Listener only through a weak reference, so the holder alone does not keep it reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakRefHolder {
    public final WeakReference ref;

    public WeakRefHolder(Listener listener) {
        this.ref = new WeakReference(listener);
    }
}
