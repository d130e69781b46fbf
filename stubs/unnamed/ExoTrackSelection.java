// Stand-in for media3's ExoTrackSelection: only the members this project calls.
package unnamed;

public interface ExoTrackSelection {
}
