// Stand-in for camera2-pipe-integration's request builder from RequestMetadata: only the members this project calls.
package unnamed;

public class RequestFactory {
    public static Object build(RequestMetadata metadata) {
        return null;
    }
}
