// Stand-in for a library playback event: only the members this project uses.
package unnamed;

public class PlaybackEvent {
}
