// Stand-in for media3's ExoPlayerImpl.MediaSourceHolderSnapshot: only the members this project uses.
package unnamed;

public class MediaSourceHolderSnapshot {
    public Timeline timeline;
}
