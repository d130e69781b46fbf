// Stand-in for media3's ExoPlayerImplInternal.PlaybackInfoUpdate: only the members this project reads.
package unnamed;

public class PlaybackInfoUpdate {
    public int acks;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
    public Object playbackInfo;
}
