// Stand-in for media3's SampleStream (readable stream of samples): only the members this project calls.
package unnamed;

public interface SampleStream {
    boolean isReady();

    void clearPendingError();

    int skipData(long positionUs);

    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags);
}
