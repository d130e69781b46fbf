// Stand-in for media3's DefaultAnalyticsCollector.MediaPeriodQueueTracker: only the members this project uses.
package unnamed;

public class MediaPeriodQueueTracker {
    public PeriodTimeline mediaPeriodQueue;
    public MediaPeriodId playingMediaPeriod;
    public MediaPeriodId readingMediaPeriod;
    public MediaPeriodId currentPlayerMediaPeriod;
    public TimelinePeriod period;

    public void updateMediaPeriodTimelines(Object preferredTimeline) {
    }

    public static MediaPeriodId findCurrentPlayerMediaPeriodInQueue(Player player, PeriodTimeline mediaPeriodQueue, MediaPeriodId playingMediaPeriod, TimelinePeriod period) {
        return null;
    }
}
