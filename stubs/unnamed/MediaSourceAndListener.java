// Stand-in for media3's CompositeMediaSource.MediaSourceAndListener (child source with its listeners): only the members this project calls.
package unnamed;

public class MediaSourceAndListener {
    public final BaseMediaSource source;
    public final MediaSourceCaller sourceListener;
    public final ForwardingEventListener eventListener;

    public MediaSourceAndListener(BaseMediaSource source, MediaSourceCaller sourceListener, ForwardingEventListener eventListener) {
        this.source = source;
        this.sourceListener = sourceListener;
        this.eventListener = eventListener;
    }
}
