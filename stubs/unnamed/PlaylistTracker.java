// Stand-in for media3 HLS's DefaultHlsPlaylistTracker: only the members this project reads.
package unnamed;

import java.util.Map;

public class PlaylistTracker {
    public Map bundles;
}
