/*
 * Delivers the latest value of an AtomicReference to an Observer on an Executor, merging bursts of
 * notifications. notifyVersion records the newest version and keeps at most one task scheduled.
 * run re-reads the reference until no newer version arrived during a pass, and sends each changed
 * value to onNewData, or to onError when it is an ErrorValue.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ValueObserverTask implements Runnable {
    public static final Object UNSET = new Object();
    /**
     * Checked under the lock. When it is false, notifications are ignored and a running loop ends.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final Executor executor;
    public final Observer listener;
    public Object lastValue;
    public int lastVersion;
    public boolean scheduled;
    public final AtomicReference source;

    public ValueObserverTask(AtomicReference atomicReference, Executor executor, Observer observer) {
        Object unset = UNSET;
        this.lastValue = unset;
        this.lastVersion = -1;
        this.scheduled = false;
        this.source = atomicReference;
        this.executor = executor;
        this.listener = observer;
    }

    public final void notifyVersion(int version) {
        synchronized (this) {
            if (!this.active.get()) {
                return;
            }
            // Stale or repeated versions are dropped. For example, with lastVersion 3, a call with
            // 2 or 3 returns, while 4 is recorded.
            if (version <= this.lastVersion) {
                return;
            }
            this.lastVersion = version;
            // A task that is already queued or running picks up the new version in its loop, so no
            // second task is submitted.
            if (this.scheduled) {
                return;
            }
            this.scheduled = true;
        }
        try {
            this.executor.execute(this);
        } catch (Throwable e) {
            // If the executor rejects the task, the flag resets so a later call can schedule
            // again. The recorded version stays.
            synchronized (this) {
                this.scheduled = false;
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object value;
        int version;
        synchronized (this) {
            if (!this.active.get()) {
                this.scheduled = false;
                return;
            }
            value = this.source.get();
            version = this.lastVersion;
        }
        while (true) {
            // Equal values send nothing. lastValue starts as UNSET, so the first value read, null
            // included, is delivered.
            if (!Objects.equals(this.lastValue, value)) {
                this.lastValue = value;
                if (value instanceof ErrorValue) {
                    this.listener.onError(((ErrorValue) value).error);
                } else {
                    this.listener.onNewData(value);
                }
            }
            synchronized (this) {
                // The loop stops only when no version arrived since the reference was last read,
                // so an update made during a callback is still delivered.
                if (version == this.lastVersion || !this.active.get()) {
                    this.scheduled = false;
                    return;
                }
                value = this.source.get();
                version = this.lastVersion;
            }
        }
    }
}
