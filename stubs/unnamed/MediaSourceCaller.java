// Stand-in for media3's CompositeMediaSource child MediaSourceCaller (per-child source listener): only the members this project calls.
package unnamed;

public class MediaSourceCaller {
    public final ChildSourceHost host;
    public final Integer id;

    public MediaSourceCaller(ChildSourceHost host, Integer id) {
        this.host = host;
        this.id = id;
    }
}
