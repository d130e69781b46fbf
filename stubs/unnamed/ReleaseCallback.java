// Stand-in for media3's Loader.ReleaseCallback: only the members this project uses.
package unnamed;

public interface ReleaseCallback {
}
