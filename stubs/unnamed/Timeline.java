// Stand-in for media3's Timeline (media structure of a source): only the members this project calls.
package unnamed;

public class Timeline {
    public boolean isEmpty() {
        return false;
    }

    public TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod period) {
        return period;
    }
}
