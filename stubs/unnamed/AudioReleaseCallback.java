// Stand-in for media3 DefaultAudioSink's audio-track release callback: only the members this project uses.
package unnamed;

public interface AudioReleaseCallback {
}
