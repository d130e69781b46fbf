// Stand-in for media3 HLS's playlist tracker owner: only the members this project reads.
package unnamed;

public class PlaylistTrackerHost {
    public PlaylistTracker tracker;
}
