// Stand-in for a library load-request listener (ExoPlayer-style): only the members this project uses.
package unnamed;

public interface LoadListener {
    void retainAndLoad(LoadRequest request);
}
