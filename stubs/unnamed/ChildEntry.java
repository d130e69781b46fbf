// Stand-in for media3's CompositeMediaSource.MediaSourceAndListener (child source with its listeners): only the members this project calls.
package unnamed;

public class ChildEntry {
    public final ChildSource source;
    public final ChildSourceListener sourceListener;
    public final ChildEventForwarder eventListener;

    public ChildEntry(ChildSource source, ChildSourceListener sourceListener, ChildEventForwarder eventListener) {
        this.source = source;
        this.sourceListener = sourceListener;
        this.eventListener = eventListener;
    }
}
