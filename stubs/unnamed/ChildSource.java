// Stand-in for media3's BaseMediaSource (media source base of composite sources): only the members this project calls.
package unnamed;

import java.util.HashSet;

public abstract class ChildSource {
    public PlayerContext playerContext;
    public final HashSet enabledChildren = new HashSet();
    public MediaSourceEventDispatcher eventDispatcher;
    public MediaSourceEventDispatcher secondaryDispatcher;

    public void prepare(ChildSourceListener listener, PlaybackController controller, PlayerContext playerContext) {
    }

    public void enable(ChildSourceListener listener) {
    }

    public void disable(ChildSourceListener listener) {
    }

    public void unprepare(ChildSourceListener listener) {
    }

    public void enableAll() {
    }

    public void disableAll() {
    }

    public void releaseAll() {
    }

    public void clearChildren() {
    }

    public void removeEventListener(ChildEventForwarder listener) {
    }

    public void removeDrmEventListener(ChildEventForwarder listener) {
    }
}
