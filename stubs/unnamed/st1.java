// Stand-in for media3's SampleStream (obfuscated st1): only the members this project calls.
package unnamed;

public interface st1 {
}
