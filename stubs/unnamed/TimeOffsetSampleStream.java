// Stand-in for media3's TimeOffsetMediaPeriod.TimeOffsetSampleStream: only the members this project calls; the SampleStream methods pass through to the wrapped stream (skipData with the offset taken off; the DecoderInputBuffer stand-in has no sample time to shift).
package unnamed;

public class TimeOffsetSampleStream implements SampleStream {
    public final SampleStream sampleStream;
    public final long timeOffsetUs;

    public TimeOffsetSampleStream(SampleStream sampleStream, long timeOffsetUs) {
        this.sampleStream = sampleStream;
        this.timeOffsetUs = timeOffsetUs;
    }

    @Override
    public boolean isReady() {
        return sampleStream.isReady();
    }

    @Override
    public void clearPendingError() {
        sampleStream.clearPendingError();
    }

    @Override
    public int skipData(long positionUs) {
        return sampleStream.skipData(positionUs - timeOffsetUs);
    }

    @Override
    public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
        return sampleStream.readData(formatHolder, buffer, readFlags);
    }
}
