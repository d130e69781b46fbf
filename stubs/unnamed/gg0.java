// Stand-in for media3's ExoTrackSelection (obfuscated gg0): only the members this project calls.
package unnamed;

public interface gg0 {
}
