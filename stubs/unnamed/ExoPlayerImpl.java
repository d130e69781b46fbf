// Stand-in for media3's ExoPlayerImpl: only the members this project calls.
package unnamed;

public class ExoPlayerImpl {
    public Object timeline() {
        return null;
    }

    public int pendingAcks;
    public int pendingReason;
    public boolean hasPendingDiscontinuity;
    public PlaybackInfo playbackInfo;
    public int maskingIndex;
    public long maskingPositionMs;
    public java.util.List entries;
    public TimelinePeriod period;

    public int currentIndex() {
        return 0;
    }

    /**
     * Empty here; media3's updatePlaybackInfo stores the info and notifies listeners.
     */
    public void updatePlaybackInfo(PlaybackInfo playbackInfo, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityWindowStartPositionUs, int oldMaskingIndex) {
    }
}
