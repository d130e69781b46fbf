// Stand-in for CameraX futures' AsyncFunction (transform returning a future): only the members this project uses.
package unnamed;

public interface FutureTransform {
    PendingResult apply(Object value);
}
