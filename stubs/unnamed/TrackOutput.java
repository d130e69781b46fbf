// Stand-in for media3's TrackOutput (receives a track's format, data and sample metadata): only the members this project calls.
package unnamed;

public interface TrackOutput {
    void format(Format format);

    int sampleInput(DataReader input, int length, boolean allowEndOfInput);

    void sampleData(ParsableByteArray data, int length, int sampleDataPart);

    void sampleMetadata(long timeUs, int flags, int size, int offset, SampleMetadata cryptoData);

    default int forwardInput(DataReader input, int length, boolean allowEndOfInput) {
        return sampleInput(input, length, allowEndOfInput);
    }

    default void forwardData(int length, ParsableByteArray data) {
        sampleData(data, length, 0);
    }
}
