// Stand-in for media3's ChunkSampleStream (parent of embedded sample streams): only the members this project calls.
package unnamed;

public class ChunkSampleStream {
    public MediaSourceEventDispatcher eventDispatcher;
    public int[] trackTypes;
    public Object[] timestamps;
    public long startPosition;
    public boolean allowFormatRead;
    public BaseMediaChunk chunkIndex;

    public boolean hasPendingError() {
        return false;
    }
}
