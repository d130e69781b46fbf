// Stand-in for media3's MediaSourceEventListener.EventDispatcher (listener list with dispatch helpers): only the members this project calls.
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public class MediaSourceEventDispatcher {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public void dispatchFormat(int trackType, Object format, int selectionReason, Object selectionData, long mediaTimeUs) {
    }
}
