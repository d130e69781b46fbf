// Stand-in for kotlinx-coroutines' DispatchedContinuation: only the members this project reads.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.coroutines.CoroutineContext;

public class DispatchedStep implements Resumable {
    public volatile Object reusableState;

    public static final AtomicReferenceFieldUpdater STATE =
            AtomicReferenceFieldUpdater.newUpdater(DispatchedStep.class, Object.class, "reusableState");

    public CoroutineContext getContext() {
        return null;
    }
}
