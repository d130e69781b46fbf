// Stand-in for media3's AnalyticsListener.EventTime: type only.
package unnamed;

public class EventTime {
}
