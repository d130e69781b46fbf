// Stand-in for Kotlin stdlib's SynchronizedLazyImpl: only the members this project uses, plus the kotlin.Lazy methods, which here do no work.
package unnamed;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public class SynchronizedLazy implements Lazy {
    public Function0 initializer;

    public SynchronizedLazy(Function0 initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        return null;
    }

    public boolean isInitialized() {
        return false;
    }
}
