// Stand-in for a kotlinx coroutines suspend lambda over a CameraGraph: only the members this project uses.
package unnamed;

public class GraphTask {
    public final SessionHub owner;
    public final CameraGraph graph;
    public final Object continuation;
    public final int arity;

    public GraphTask(SessionHub owner, CameraGraph graph, Object continuation, int arity) {
        this.owner = owner;
        this.graph = graph;
        this.continuation = continuation;
        this.arity = arity;
    }
}
