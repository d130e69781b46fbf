// Stand-in for media3's SeekParameters: only the members this project calls.
package unnamed;

public class SeekParameters {
}
