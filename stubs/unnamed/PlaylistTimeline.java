// Stand-in for media3's PlaylistTimeline: only the members this project reads.
package unnamed;

public class PlaylistTimeline extends Timeline {
    public Timeline[] timelines;
}
