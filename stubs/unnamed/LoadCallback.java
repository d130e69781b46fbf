// Stand-in for media3's Loader.Callback: only the members this project uses.
package unnamed;

public interface LoadCallback {
}
