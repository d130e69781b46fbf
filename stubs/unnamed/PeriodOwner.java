// Stand-in for media3's analytics collector owner of the media-period queue tracker: only the members this project uses.
package unnamed;

public class PeriodOwner {
    public DefaultAnalyticsCollector analyticsCollector;
}
