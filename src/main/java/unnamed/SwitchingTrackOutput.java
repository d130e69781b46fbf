/*
 * Forwards formats, sample data and sample metadata to currentOutput, merging overrideFormat into
 * every format first. From the first sample whose time is at or after switchTimeUs, metadata goes
 * to the internal SampleQueue instead. currentOutput starts null and must be set from outside
 * before any call, and switchTimeUs is also set from outside.
 */
package unnamed;

public final class SwitchingTrackOutput implements TrackOutput {
    public final int trackType;
    public final Format overrideFormat;
    public final SampleQueue sampleQueue;
    /**
     * The sentinel -9223372036854775807 checked in sampleMetadata turns switching off.
     */
    public long switchTimeUs;
    public TrackOutput currentOutput;
    public Format currentFormat;
    public final TrackLogger logger;

    public SwitchingTrackOutput(int id, int trackType, Format overrideFormat, TrackLogger logger) {
        this.trackType = trackType;
        this.overrideFormat = overrideFormat;
        this.sampleQueue = new SampleQueue();
        this.logger = logger;
    }

    @Override
    public final void format(Format format) {
        logger.getClass();
        if (overrideFormat != null) {
            // Override fields are merged into the incoming format before it is stored and
            // forwarded.
            format = format.withOverrides(overrideFormat);
        }

        currentFormat = format;
        currentOutput.format(format);
    }

    @Override
    public final int sampleInput(DataReader input, int length, boolean allowEndOfInput) {
        return currentOutput.forwardInput(input, length, allowEndOfInput);
    }

    @Override
    public final void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
        // sampleDataPart is not passed on; only the length and the data reach the current output.
        currentOutput.forwardData(length, data);
    }

    @Override
    public final void sampleMetadata(
            long timeUs,
            int flags,
            int size,
            int offset,
            SampleMetadata cryptoData) {
        long switchUs = switchTimeUs;
        // After the switch time, samples go to the internal queue.
        if (switchUs != -9223372036854775807L && timeUs >= switchUs) {
            currentOutput = sampleQueue;
        }

        currentOutput.sampleMetadata(timeUs, flags, size, offset, cryptoData);
    }
}
