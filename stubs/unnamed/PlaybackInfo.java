// Stand-in for media3's PlaybackInfo: only the members this project reads.
package unnamed;

public class PlaybackInfo {
    public Timeline timeline;
    public MediaPeriodId periodId;
    public long discontinuityPositionUs;
    public long positionUs;
}
