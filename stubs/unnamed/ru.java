// Stand-in for obfuscated ru (kotlinx-coroutines default channel capacity): only the members this project reads.
package unnamed;

public final class ru {
    public static int b = 64;
}
