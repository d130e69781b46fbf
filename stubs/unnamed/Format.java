// Stand-in for media3's Format (track format): only the members this project calls or reads.
package unnamed;

public class Format {
    public int sampleRate;
    public String mimeType;
    public String codecs;
    public int channelCount;

    public Format withOverrides(Format manifestFormat) {
        return this;
    }
}
