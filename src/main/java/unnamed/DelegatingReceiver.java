package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * With kind 0, target is an AudioCapabilitiesReceiver updated on the receiving thread. Any other kind
 * hands the work to the NetworkTypeObserver executor.
 */
public final class DelegatingReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public DelegatingReceiver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i = this.kind;
        Object obj = this.target;
        if (i != 0) {
            ((NetworkTypeObserver) obj).executor.execute(new ReceiverTask(7, this, context));
            return;
        }
        // Skips the sticky broadcast replayed at registration, so only real changes update the
        // capabilities receiver.
        if (!isInitialStickyBroadcast()) {
            AudioCapabilitiesReceiver receiver = (AudioCapabilitiesReceiver) this.target;
            receiver.update(AudioCapabilities.fromIntent(context, intent, receiver.audioAttributes, receiver.routedDevice));
        }
    }
}
