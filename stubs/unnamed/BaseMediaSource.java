// Stand-in for media3's BaseMediaSource (media source base of composite sources): only the members this project calls.
package unnamed;

import java.util.HashSet;

public abstract class BaseMediaSource {
    public PlayerId playerContext;
    public final HashSet enabledChildren = new HashSet();
    public MediaSourceEventDispatcher eventDispatcher;
    public MediaSourceEventDispatcher secondaryDispatcher;

    /**
     * Empty here, whereas media3 records the caller and player id and prepares on the first
     * caller.
     */
    public void prepare(MediaSourceCaller listener, TransferListener controller, PlayerId playerContext) {
    }

    public void enable(MediaSourceCaller listener) {
    }

    public void disable(MediaSourceCaller listener) {
    }

    public void unprepare(MediaSourceCaller listener) {
    }

    public void enableAll() {
    }

    public void disableAll() {
    }

    public void releaseAll() {
    }

    public void clearChildren() {
    }

    public void removeEventListener(ForwardingEventListener listener) {
    }

    public void removeDrmEventListener(ForwardingEventListener listener) {
    }
}
