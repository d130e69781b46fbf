// Stand-in for media3's DefaultAnalyticsCollector.MediaPeriodQueueTracker: only the members this project uses.
package unnamed;

import com.google.common.collect.ImmutableList;

public class MediaPeriodQueueTracker {
    public ImmutableList mediaPeriodQueue;
    public MediaPeriodId playingMediaPeriod;
    public MediaPeriodId readingMediaPeriod;
    public MediaPeriodId currentPlayerMediaPeriod;
    public TimelinePeriod period;

    public void updateMediaPeriodTimelines(Object preferredTimeline) {
    }

    /**
     * Always null; media3 searches the queue for the player's current period.
     */
    public static MediaPeriodId findCurrentPlayerMediaPeriodInQueue(Player player, ImmutableList mediaPeriodQueue, MediaPeriodId playingMediaPeriod, TimelinePeriod period) {
        return null;
    }
}
