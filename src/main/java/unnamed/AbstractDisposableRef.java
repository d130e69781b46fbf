/*
 * Base for continuations that carry their own CoroutineContext and an intercepted Resumable in
 * holder. release spins until the dispatched step's STATE no longer holds Markers.BUSY, then
 * detaches the CancellableStep found there, if any. Finally it sets holder to
 * CompletedMarker.INSTANCE.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public abstract class AbstractDisposableRef extends ContinuationBase {
    public final CoroutineContext scope;
    public transient Resumable holder;

    @Override
    public final void release() {
        Resumable intercepted = this.holder;
        // Nothing is detached when holder is null or when this object is its own intercepted
        // continuation.
        if (intercepted != null && intercepted != this) {
            CoroutineContext ctx = this.scope;
            // requireNonNull makes a context without a ContinuationInterceptor fail with
            // NullPointerException.
            CoroutineContext.Element element = Objects.requireNonNull(ctx.get(ContinuationInterceptor.Key));
            ContinuationInterceptor interceptor = (ContinuationInterceptor) element;
            DispatchedStep dispatched = (DispatchedStep) intercepted;
            AtomicReferenceFieldUpdater state = DispatchedStep.STATE;
            // Wait while the state still holds the busy marker.
            while (state.get(dispatched) == Markers.BUSY) {}
            Object current = state.get(dispatched);
            CancellableStep cancellable = current instanceof CancellableStep ? (CancellableStep) current : null;
            if (cancellable != null) {
                cancellable.detach();
            }
        }
        this.holder = CompletedMarker.INSTANCE;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.scope;
    }

    public AbstractDisposableRef(Resumable completion, CoroutineContext context) {
        super(completion);
        this.scope = context;
    }

    public AbstractDisposableRef(Resumable completion) {
        // The context is taken from the completion, or is null when there is no completion.
        this(completion, completion != null ? completion.getContext() : null);
    }
}
