// Stand-in for obfuscated fz0 (Kotlin KProperty marker).
package unnamed;

public interface fz0 {
}
