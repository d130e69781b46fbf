// Stand-in for media3's SeekMap.Unseekable: only the members this project calls.
package unnamed;

public class UnseekableSeekMap {
    public final long durationUs;

    public UnseekableSeekMap(long durationUs) {
        this.durationUs = durationUs;
    }
}
