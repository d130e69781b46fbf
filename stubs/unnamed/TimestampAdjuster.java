// Stand-in for media3's TimestampAdjuster (90 kHz timestamp to microseconds): only the members this project calls.
package unnamed;

public class TimestampAdjuster {
    public long b;

    public long b(long pts90Khz) {
        return 0L;
    }

    public long c(long pts90Khz) {
        return 0L;
    }

    public long d() {
        return 0L;
    }

    public void f(long firstSampleTimestampUs) {
    }
}
