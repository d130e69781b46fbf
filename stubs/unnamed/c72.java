// Stand-in for media3's TimeOffsetMediaPeriod.TimeOffsetSampleStream (obfuscated c72): only the members this project calls.
package unnamed;

public class c72 implements st1 {
    public final st1 j;
    public final long k;

    public c72(st1 sampleStream, long timeOffsetUs) {
        this.j = sampleStream;
        this.k = timeOffsetUs;
    }
}
