// Stand-in for media3's SampleQueue read side (embedded track queue): only the members this project calls.
package unnamed;

public class SampleReader {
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
