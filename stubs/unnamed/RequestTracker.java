// Stand-in for a library load-request tracker (ExoPlayer-style): only the members this project uses.
package unnamed;

public class RequestTracker {
    public final Object lock = new Object();
    public int pendingCount;

    public void process(LoadRequest request) {
    }
}
