/*
 * Builds a kotlin Lazy for the requested thread-safety mode. SYNCHRONIZED gets a SynchronizedLazy
 * made from the initializer. PUBLICATION and NONE get a PublicationLazy or UnsafeLazy whose fields
 * are set directly, with value starting at the shared UninitializedValue marker.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public abstract class LazyFactory {
    public static Lazy createLazy(LazyThreadSafetyMode mode, Function0 initializer) {
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        // A null mode throws NullPointerException here, before the switch reads it.
        mode.getClass();
        switch (mode) {
            case SYNCHRONIZED:
                return new SynchronizedLazy(initializer);
            case PUBLICATION:
                {
                    PublicationLazy publicationLazy = new PublicationLazy();
                    publicationLazy.initializer = initializer;
                    publicationLazy.value = uninitialized;
                    return publicationLazy;
                }
            case NONE:
                {
                    UnsafeLazy unsafeLazy = new UnsafeLazy();
                    unsafeLazy.initializer = initializer;
                    unsafeLazy.value = uninitialized;
                    return unsafeLazy;
                }
            default:
                // The null return is reached only if this call returns.
                KotlinThrows.fail();
                return null;
        }
    }
}
