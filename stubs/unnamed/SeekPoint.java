// Stand-in for media3's SeekPoint (element of SeekMap.SeekPoints): only the members this project calls.
package unnamed;

public class SeekPoint {
}
