// Stand-in for obfuscated h31 (receiver type of a bound property reference).
package unnamed;

public class h31 {
}
