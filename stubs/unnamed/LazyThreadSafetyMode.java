// Stand-in for Kotlin stdlib's LazyThreadSafetyMode: only the constants this project uses.
package unnamed;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
