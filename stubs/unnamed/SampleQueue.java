// Stand-in for media3's SampleQueue (buffering TrackOutput, also read by embedded sample streams): only the members this project calls.
package unnamed;

public class SampleQueue implements TrackOutput {
    @Override
    public void format(Format format) {
    }

    @Override
    public int sampleInput(DataReader input, int length, boolean allowEndOfInput) {
        // This stub reads and keeps nothing and returns 0, whereas media3's SampleQueue buffers
        // the input and returns the byte count read.
        return 0;
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, SampleMetadata cryptoData) {
    }

    public boolean hasNextSample(boolean loadingFinished) {
        return false;
    }

    public int countUpTo(long timeUs, boolean allowEndOfQueue) {
        return 0;
    }

    public int getReadPosition() {
        return 0;
    }

    public void advance(int count) {
    }

    public int readSampleData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags, boolean loadingFinished) {
        return 0;
    }
}
