// Stand-in for media3's TsBinarySearchSeeker.TsPcrSeeker (PCR timestamp seeker): only the members this project calls.
package unnamed;

public class TsPcrSeeker {
    public final int pcrPid;
    public final TimestampAdjuster adjuster;

    public TsPcrSeeker(int pcrPid, TimestampAdjuster adjuster) {
        this.pcrPid = pcrPid;
        this.adjuster = adjuster;
    }
}
