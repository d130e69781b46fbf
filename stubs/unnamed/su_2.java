// Stand-in for obfuscated su (kotlinx-coroutines Channel.Factory holder): only the members this project reads.
package unnamed;

public final class su_2 {
    public static final Object b = new Object();
}
