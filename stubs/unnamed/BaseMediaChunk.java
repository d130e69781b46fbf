// Stand-in for media3's BaseMediaChunk (chunk with per-track first sample indices): only the members this project calls.
package unnamed;

public class BaseMediaChunk {
    public int getSampleOffset(int trackIndex) {
        return 0;
    }
}
