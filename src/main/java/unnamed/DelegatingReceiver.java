package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

/**
 * With kind 0, target is an AudioDeviceListener updated on the receiving thread. Any other kind
 * hands the work to the ReceiverHost executor.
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
            ((ReceiverHost) obj).executor.execute(new ReceiverTask(7, this, context));
            return;
        }
        // Skips the sticky broadcast replayed at registration, so only real changes update the
        // listener.
        if (!isInitialStickyBroadcast()) {
            AudioDeviceListener listener = (AudioDeviceListener) this.target;
            listener.update(AudioDeviceEvents.fromIntent(context, intent, (AudioDeviceFilter) listener.filter, (AudioDeviceInfo) listener.device));
        }
    }
}
