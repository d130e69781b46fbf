// Stand-in for obfuscated n30 (owner class of a Kotlin extension property, class literal only).
package unnamed;

public final class n30 {
}
