/*
 * Runs one step of a retrying camera-presence refresh in two phases. Phase 0 only posts a phase-1
 * copy of itself onto the provider's executor. Any other phase checks that the provider is still
 * active and that its camera-id list still equals the captured list. It then notifies the
 * observer, if one is set, and asks the provider to schedule the next refresh with one fewer
 * attempt.
 */
package unnamed;

import java.util.List;

public final class PresenceRefreshTask implements Runnable {
    public final List cameraIds;
    public final int attemptsLeft;
    public final CameraPresenceProvider provider;
    public final int phase;

    public PresenceRefreshTask(CameraPresenceProvider provider, List cameraIds, int attemptsLeft, int phase) {
        this.phase = phase;
        this.provider = provider;
        this.cameraIds = cameraIds;
        this.attemptsLeft = attemptsLeft;
    }


    @Override
    public void run() {
        switch (this.phase) {
            case 0: {
                CameraPresenceProvider cameraPresencePrvdr = this.provider;
                List cameraIds = this.cameraIds;
                int attemptsLeft = this.attemptsLeft;
                cameraPresencePrvdr.executor.execute(new PresenceRefreshTask(cameraPresencePrvdr, cameraIds, attemptsLeft, 1));
                return;
            }
            default:
                CameraPresenceProvider cameraPresencePrvdr = this.provider;
                List cameraIds = this.cameraIds;
                int attemptsLeft = this.attemptsLeft;
                // A stale task, created before a deactivation or a camera-list change, stops here
                // without notifying or rescheduling.
                if (!cameraPresencePrvdr.active.get() || !cameraPresencePrvdr.cameraIds.equals(cameraIds)) {
                    return;
                }
                Logger.d("CameraPresencePrvdr", "Triggering refresh. Attempts left: " + attemptsLeft);
                CameraPresenceObserver cameraPresenceObserver = cameraPresencePrvdr.observer;
                if (cameraPresenceObserver != null) {
                    cameraPresenceObserver.onRefresh();
                }
                cameraPresencePrvdr.scheduleRefresh(attemptsLeft - 1, cameraIds);
                return;
        }
    }
}
