/*
 * Creates daemon threads named session-http-1, session-http-2 and onward, numbered per factory
 * instance.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Daemon threads named "<prefix>-<n>"; kind 0 is SessionHttpClient's cleanup pool. */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet gives concurrent callers distinct numbers starting at 1, whatever kind
        // holds.
        Thread thread = new Thread(runnable, "session-http-" + count.incrementAndGet());
        // Daemon threads never block JVM shutdown.
        thread.setDaemon(true);
        return thread;
    }
}
