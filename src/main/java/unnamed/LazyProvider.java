/*
 * Memoizes a ValueSource with double-checked locking on a private sentinel. The first get calls
 * the provider under the lock and caches the result, null included. Later calls read the volatile
 * field without locking.
 */
package unnamed;

public final class LazyProvider implements ValueSource {
    public static final Object UNINITIALIZED = new Object();
    public volatile ValueSource provider;
    public volatile Object cachedValue = UNINITIALIZED;

    public LazyProvider(ValueSource provider) {
        this.provider = provider;
    }

    @Override // unnamed.ValueSource
    public final Object get() {
        Object value = this.cachedValue;
        Object sentinel = UNINITIALIZED;
        if (value == sentinel) {
            synchronized (this) {
                Object current = this.cachedValue;
                if (current == sentinel) {
                    current = this.provider.get();
                    this.cachedValue = current;
                    // The provider is cleared here. If provider.get threw, this line is skipped
                    // and the next get tries again.
                    this.provider = null;
                }
                value = current;
            }
        }
        return value;
    }
}
