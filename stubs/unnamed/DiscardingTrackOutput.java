// Stand-in for media3's DiscardingTrackOutput: only the members this project calls.
package unnamed;

public class DiscardingTrackOutput implements TrackOutput {
    @Override
    public void format(Format format) {
    }

    @Override
    public int sampleInput(DataReader input, int length, boolean allowEndOfInput) {
        // Returns 0; media3 returns the count of bytes skipped.
        return 0;
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, SampleMetadata cryptoData) {
    }
}
