// Stand-in for media3 HLS's playlist-reload task holder: only the members this project reads.
package unnamed;

public class TrackLoader {
    public LoaderOwner owner;
}
