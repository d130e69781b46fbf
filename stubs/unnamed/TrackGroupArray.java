// Stand-in for media3's TrackGroupArray: only the members this project calls.
package unnamed;

public class TrackGroupArray {
}
