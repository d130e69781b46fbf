// Stand-in for Guava's ImmutableList copy of the media-period queue: only the members this project calls.
package unnamed;

public class PeriodTimeline {
    public static PeriodTimeline copyOf(PeriodList list) {
        return null;
    }
}
