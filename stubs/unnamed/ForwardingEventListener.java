// Stand-in for media3's CompositeMediaSource.ForwardingEventListener (per-child event forwarder): only the members this project calls.
package unnamed;

public class ForwardingEventListener {
    public final ChildSourceHost host;
    public final Integer id;

    public ForwardingEventListener(ChildSourceHost host, Integer id) {
        this.host = host;
        this.id = id;
    }
}
