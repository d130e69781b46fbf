// Stand-in for Kotlin stdlib's SynchronizedLazyImpl: only the members this project uses.
package unnamed;

public class SynchronizedLazy implements Lazy {
    public Initializer initializer;

    public SynchronizedLazy(Initializer initializer) {
        this.initializer = initializer;
    }
}
