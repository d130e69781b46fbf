/*
 * Clears a shared pending flag, then calls ViewUtils.update on the target's host with the stored
 * animate and force flags.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResetRunnable implements Runnable {
    public final Target target;
    public final AtomicBoolean pending;
    public final boolean animate;
    public final boolean force;

    public ResetRunnable(Target target, AtomicBoolean pending, boolean animate, boolean force) {
        this.target = target;
        this.pending = pending;
        this.animate = animate;
        this.force = force;
    }

    @Override
    public final void run() {
        // Cleared before the update runs, so the flag already reads false while update is in
        // progress.
        pending.set(false);
        ViewUtils.update(
                target.host,
                animate,
                force
        );
    }
}
