// Stand-in for media3's SeekParameters (obfuscated wu1): only the members this project calls.
package unnamed;

public class wu1 {
}
