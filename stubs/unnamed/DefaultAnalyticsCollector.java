// Stand-in for media3's DefaultAnalyticsCollector (queue tracker and player): only the members this project uses.
package unnamed;

public class DefaultAnalyticsCollector {
    public MediaPeriodQueueTracker mediaPeriodQueueTracker;
    public Player player;
}
