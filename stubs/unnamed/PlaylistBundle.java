// Stand-in for media3 HLS's DefaultHlsPlaylistTracker.MediaPlaylistBundle: only the members this project calls.
package unnamed;

public class PlaylistBundle {
    public void load(boolean allowRetry) {
    }
}
