// Stand-in for media3's TsBinarySearchSeeker (BinarySearchSeeker with its seek map): only the members this project calls.
package unnamed;

public class TsBinarySearchSeeker {
    public Object seekMap;
    public Object pendingSeek;

    public TsBinarySearchSeeker(NoOpSentinel timestampConverter, TsPcrSeeker timestampSeeker, long durationUs,
            long floorTimePosition, long floorBytePosition, long ceilingBytePosition,
            long approxBytesPerFrame, int minimumSearchRange) {
    }

    public void setSeekTarget(long timeUs) {
    }

    public int handlePendingSeek(ExtractorInput input, PositionHolder seekPositionHolder) {
        return 0;
    }
}
