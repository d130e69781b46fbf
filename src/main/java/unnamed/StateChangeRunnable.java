/*
 * Runs one of two provider operations, chosen by the action code. Code 0 completes the callback
 * with the provider's current state. Any other code asks the provider's factory for a new buffer
 * when the provider is ACTIVE, and fails the callback when it is not.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class StateChangeRunnable implements Runnable {
    public final int action;
    public final Provider provider;
    public final Completer callback;

    public StateChangeRunnable(Provider provider, Completer callback, int action) {
        this.action = action;
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int action = this.action;
        Completer callback = this.callback;
        Provider provider = this.provider;
        switch (action) {
            case 0:
                callback.set(provider.state);
                return;
            // Every non-zero action takes this buffer-request path.
            default:
                BufferFactory factory = provider.factory;
                ProviderState state = provider.state;
                if (state == ProviderState.ACTIVE) {
                    // The buffer future and the callback are passed to FutureUtils.propagate. A
                    // BufferTask with code 0 is registered on the callback's cancellation future,
                    // and only when that future exists. The buffer is then recorded in
                    // provider.buffers, and a BufferTask with code 1 runs on the factory's
                    // callback executor when the buffer completes.
                    ListenableFuture buffer = factory.create();
                    FutureUtils.propagate(true, buffer, callback, CameraXExecutors.directExecutor());
                    BufferTask cancelTask = new BufferTask(provider, buffer, 0);
                    Executor executor = CameraXExecutors.directExecutor();
                    ResolvableFuture cancellation = callback.cancellationFuture;
                    if (cancellation != null) {
                        cancellation.addListener(cancelTask, executor);
                    }
                    provider.buffers.add(buffer);
                    buffer.addListener(new BufferTask(provider, buffer, 1), factory.callbackExecutor);
                } else if (state == ProviderState.INACTIVE) {
                    callback.setException(new IllegalStateException("BufferProvider is not active."));
                } else {
                    // Any other state, including null, fails the callback with that state named in
                    // the message.
                    callback.setException(new IllegalStateException("Unknown state: " + provider.state));
                }
                return;
        }
    }
}
