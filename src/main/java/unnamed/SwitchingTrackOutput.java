package unnamed;

/**
 * Forwards to currentOutput until a sample reaches switchTimeUs. From then on samples go to the
 * internal queue, and no shown code switches back.
 */
public final class SwitchingTrackOutput implements TrackOutput {
    public final int trackType;
    public final Format overrideFormat;
    public final SampleQueue sampleQueue;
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
        // Overrides are applied before the format is recorded and forwarded, so currentFormat
        // always holds the merged format.
        if (overrideFormat != null) {
            format = format.withOverrides(overrideFormat);
        }

        currentFormat = format;
        String str = MediaTags.TAG;
        currentOutput.format(format);
    }

    @Override
    public final int sampleInput(DataReader dataReader, int i, boolean z) {
        String str = MediaTags.TAG;
        return currentOutput.forwardInput(dataReader, i, z);
    }

    @Override
    public final void sampleData(ByteReader parsableByteArray, int i, int i2) {
        String str = MediaTags.TAG;
        currentOutput.forwardData(i, parsableByteArray);
    }

    @Override
    public final void sampleMetadata(
            long j,
            int i,
            int i2,
            int i3,
            SampleMetadata sampleMetadata) {
        long j2 = switchTimeUs;
        // After the switch time, samples go to the internal queue.
        if (j2 != -9223372036854775807L && j >= j2) {
            currentOutput = sampleQueue;
        }

        String str = MediaTags.TAG;
        currentOutput.sampleMetadata(j, i, i2, i3, sampleMetadata);
    }
}
