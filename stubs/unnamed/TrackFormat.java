// Stand-in for media3's Format (audio fields): only the members this project reads.
package unnamed;

public class TrackFormat {
    public int sampleRate;
    public String mimeType;
    public String codecs;
    public int channelCount;
}
