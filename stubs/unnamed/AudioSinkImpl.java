// Stand-in for media3's DefaultAudioSink: only the constructor this project calls.
package unnamed;

public class AudioSinkImpl {
    public final AudioSinkBuilder builder;

    public AudioSinkImpl(AudioSinkBuilder builder) {
        this.builder = builder;
    }
}
