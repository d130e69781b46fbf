// Stand-in for media3 HLS's playlist-reload owner (outer instance): only the members this project reads.
package unnamed;

public class LoaderOwner {
    public Object target;
}
