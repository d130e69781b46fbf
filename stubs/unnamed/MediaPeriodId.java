// Stand-in for media3's MediaSource.MediaPeriodId (period identifier): only the members this project calls.
package unnamed;

public class MediaPeriodId {
    public Object uid;

    public boolean isAd() {
        return false;
    }
}
