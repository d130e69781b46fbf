// Stand-in for the audio recorder plugin's raw PCM writer: only the members this project uses.
package unnamed;

public class RawAudioSink implements OutputSink {
    public final String path;

    public RawAudioSink(String path) {
        this.path = path;
    }
}
