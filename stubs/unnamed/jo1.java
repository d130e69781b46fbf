// Stand-in for obfuscated jo1 (Kotlin Reflection factory holder): only the members this project reads.
package unnamed;

public final class jo1 {
    public static final Object a = new Object();
}
