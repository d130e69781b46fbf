// Stand-in for obfuscated gn0 (Kotlin Function1 lambda type, onUndeliveredElement).
package unnamed;

public interface gn0 {
}
