// Stand-in for the audio recorder plugin's AAC ADTS stream writer: only the members this project uses.
package unnamed;

public class AacStreamSink implements OutputSink {
    public final int sampleRate;
    public final int channelCount;
    public final int profile;

    public AacStreamSink(int sampleRate, int channelCount, int profile) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
    }
}
