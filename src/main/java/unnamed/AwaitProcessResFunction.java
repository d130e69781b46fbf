/*
 * Binds a three-argument Kotlin function reference to onAwaitInternalProcessResFunc on
 * SelectBuilderImpl; invoke unwraps a select result, throwing the cause of a FailedResult and
 * returning any other value unchanged.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class AwaitProcessResFunction extends FunctionReferenceImpl implements Function3 {
    public static final AwaitProcessResFunction INSTANCE = new AwaitProcessResFunction(3, SelectBuilderImpl.class, "onAwaitInternalProcessResFunc",
            "onAwaitInternalProcessResFunc(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    public AwaitProcessResFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver, Object ignoredParam, Object result) {
        try {
            SelectBuilderImpl select = (SelectBuilderImpl) receiver;
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = SelectBuilderImpl.STATE;
            // getClass() only forces a NullPointerException on a null receiver; the middle
            // argument is never read.
            select.getClass();
            if (result instanceof FailedResult) {
                throw ((FailedResult) result).cause;
            }
            return result;
        } catch (Throwable thrown) {
            // The cause may be a checked Throwable, which invoke cannot declare, so rethrow passes
            // it on unwrapped.
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
