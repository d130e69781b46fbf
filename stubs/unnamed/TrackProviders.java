// Stand-in for media3's DefaultAudioSink.AudioTrackProvider: only the members this project uses.
package unnamed;

public interface TrackProviders {
    TrackProviders DEFAULT = new TrackProviders() {
    };
}
