// Stand-in for media3's CompositeMediaSource child MediaSourceCaller (per-child source listener): only the members this project calls.
package unnamed;

public class ChildSourceListener {
    public final ChildSourceHost host;
    public final Integer id;

    public ChildSourceListener(ChildSourceHost host, Integer id) {
        this.host = host;
        this.id = id;
    }
}
