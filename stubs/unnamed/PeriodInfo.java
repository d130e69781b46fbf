// Stand-in for media3's PlaybackInfo: only the members this project reads.
package unnamed;

public class PeriodInfo {
    public Timeline timeline;
    public PeriodId periodId;
    public long discontinuityPositionUs;
    public long positionUs;
}
