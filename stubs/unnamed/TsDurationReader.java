// Stand-in for media3's TsDurationReader (PCR-based duration scan state): only the members this project calls.
package unnamed;

public class TsDurationReader {
    public final int kind;
    public boolean finished;
    public TimestampAdjuster timestampAdjuster;
    public ParsableByteArray buffer;
    public boolean lastPcrRead;
    public long lastPcr;
    public boolean firstPcrRead;
    public long firstPcr;
    public long duration;

    public TsDurationReader(int kind) {
        this.kind = kind;
    }

    public void finish(ExtractorInput input) {
        this.finished = true;
    }
}
