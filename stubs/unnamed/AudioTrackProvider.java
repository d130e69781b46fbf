// Stand-in for media3's DefaultAudioSink.AudioTrackProvider: only the members this project uses.
package unnamed;

public interface AudioTrackProvider {
    AudioTrackProvider DEFAULT = new AudioTrackProvider() {
    };
}
