/*
 * Holds child media sources keyed by integer id and drives them as one. addChild stores a child
 * with its own caller and event forwarder, hooks the forwarder into both of the child's
 * dispatchers, then prepares it with the host's transfer listener and player id. The bulk methods
 * pass disable, enable or release to each stored child, and clearChildren unprepares and unhooks
 * every child before emptying the map.
 */
package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ChildSourceHost extends BaseMediaSource {

    /**
     * Raw map from Integer id to MediaSourceAndListener; the stored caller is the object handed
     * back to the child for disable, enable and unprepare.
     */
    public final HashMap children = new HashMap<>();
    /**
     * Must be set before addChild, which dereferences it and wraps the forwarder with it.
     */
    public Handler handler;
    public TransferListener controller;

    public final void addChild(Integer id, BaseMediaSource mediaSource) {
        final HashMap children = this.children;
        Assertions.check(!children.containsKey(id));
        final MediaSourceCaller sourceListener = new MediaSourceCaller(this, id);
        final ForwardingEventListener eventForwarder = new ForwardingEventListener(this, id);
        final MediaSourceAndListener entry = new MediaSourceAndListener(mediaSource, sourceListener, eventForwarder);
        children.put(id, entry);
        final Handler handler = this.handler;
        // getClass() throws NullPointerException on a null reference before any listener is
        // attached.
        handler.getClass();
        mediaSource.getClass();
        final MediaSourceEventDispatcher eventDispatcher = mediaSource.eventDispatcher;
        eventDispatcher.getClass();
        final CopyOnWriteArrayList listeners = eventDispatcher.listeners;
        // The main dispatcher gets the forwarder wrapped with the host's handler; the secondary
        // dispatcher gets the same forwarder without a handler.
        final HandlerEventListener handlerEventListener = new HandlerEventListener();
        handlerEventListener.handler = handler;
        handlerEventListener.listener = eventForwarder;
        listeners.add(handlerEventListener);
        this.handler.getClass();
        final MediaSourceEventDispatcher listDispatcher = mediaSource.secondaryDispatcher;
        listDispatcher.getClass();
        final ListenerEntry listenerEntry = new ListenerEntry();
        listenerEntry.listener = eventForwarder;
        listDispatcher.listeners.add(listenerEntry);
        final TransferListener controller = this.controller;
        final PlayerId playerContext = this.playerContext;
        // Prepare runs only after both listeners are attached.
        playerContext.getClass();
        (mediaSource).prepare(sourceListener, controller, playerContext);
        // A child added while the host's enabled set is empty is disabled right after prepare.
        if (enabledChildren.isEmpty()) {
            mediaSource.disable(sourceListener);
        }
    }

    @Override
    public final void disableAll() {
        for (final MediaSourceAndListener childEntry : (Collection<MediaSourceAndListener>) this.children.values()) {
            childEntry.source.disable(childEntry.sourceListener);
        }
    }

    @Override
    public final void enableAll() {
        for (final MediaSourceAndListener childEntry : (Collection<MediaSourceAndListener>) this.children.values()) {
            childEntry.source.enable(childEntry.sourceListener);
        }
    }

    @Override
    public void releaseAll() {
        for (final MediaSourceAndListener childEntry : (Collection<MediaSourceAndListener>) this.children.values()) {
            childEntry.source.releaseAll();
        }
    }

    @Override
    public void clearChildren() {
        final HashMap children = this.children;
        for (final MediaSourceAndListener childEntry : (Collection<MediaSourceAndListener>) children.values()) {
            final BaseMediaSource source = childEntry.source;
            final ForwardingEventListener eventListener = childEntry.eventListener;
            source.unprepare(childEntry.sourceListener);
            // Unhooks the forwarder that addChild attached, before the entry is dropped from the
            // map.
            source.removeEventListener(eventListener);
            source.removeDrmEventListener(eventListener);
        }
        children.clear();
    }

    /**
     * Identity by default; subclasses may override this and getAdjustedIndex per child id.
     */
    public long getAdjustedTime(long timeMs, Object id) {
        return timeMs;
    }

    public int getAdjustedIndex(int index, Object id) {
        return index;
    }

    public abstract MediaPeriodId adjustChildFormat(Object id, MediaPeriodId periodId);

    public abstract void prepareChild(Object id, BaseMediaSource mediaSource, Timeline timeline);
}
