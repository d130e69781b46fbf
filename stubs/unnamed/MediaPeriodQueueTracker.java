// Stand-in for media3's DefaultAnalyticsCollector.MediaPeriodQueueTracker: only the members this project uses.
package unnamed;

public class MediaPeriodQueueTracker {
    public Object timeline;
    public Object periodId;
    public Object requestedPeriodId;
    public Object mediaPeriod;
    public Object window;

    public void update(Object timeline) {
    }

    public static Object resolve(Player player, PeriodTimeline queue, MediaPeriodId playingPeriod, TimelinePeriod period) {
        return null;
    }
}
