// Stand-in for media3's Timeline.Period: only the members this project reads.
package unnamed;

public class TimelinePeriod {
    public long positionInWindowUs;
}
