// Stand-in for media3's TimeOffsetMediaPeriod.TimeOffsetSampleStream: only the members this project calls.
package unnamed;

public class TimeOffsetSampleStream implements st1 {
    public final st1 sampleStream;
    public final long timeOffsetUs;

    public TimeOffsetSampleStream(st1 sampleStream, long timeOffsetUs) {
        this.sampleStream = sampleStream;
        this.timeOffsetUs = timeOffsetUs;
    }
}
