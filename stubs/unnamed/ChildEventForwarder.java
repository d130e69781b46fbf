// Stand-in for media3's CompositeMediaSource.ForwardingEventListener (per-child event forwarder): only the members this project calls.
package unnamed;

public class ChildEventForwarder {
    public final ChildSourceHost host;
    public final Integer id;

    public ChildEventForwarder(ChildSourceHost host, Integer id) {
        this.host = host;
        this.id = id;
    }
}
