// Stand-in for media3's DefaultAudioSink: only the constructor this project calls.
package unnamed;

public class DefaultAudioSink {
    public final AudioSinkBuilder builder;

    public DefaultAudioSink(AudioSinkBuilder builder) {
        this.builder = builder;
    }
}
