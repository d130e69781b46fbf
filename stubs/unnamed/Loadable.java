// Stand-in for media3's Loader.Loadable: only the members this project uses.
package unnamed;

public interface Loadable {
}
