// Stand-in for Kotlin stdlib's Reflection (holder of the reflection factory): only the members this project reads.
package unnamed;

public final class Reflection {
    public static final Object factory = new Object();
}
