// Stand-in for obfuscated zz (Kotlin Continuation).
package unnamed;

public interface zz {
}
