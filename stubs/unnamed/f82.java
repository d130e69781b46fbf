// Stand-in for media3's TrackGroupArray (obfuscated f82): only the members this project calls.
package unnamed;

public class f82 {
}
