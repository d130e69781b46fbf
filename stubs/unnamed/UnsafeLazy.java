// Stand-in for Kotlin stdlib's UnsafeLazyImpl: only the members this project uses, plus the kotlin.Lazy methods, which here do no work.
package unnamed;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public class UnsafeLazy implements Lazy {
    public Function0 initializer;
    public Object value;

    public Object getValue() {
        return null;
    }

    public boolean isInitialized() {
        return false;
    }
}
