package unnamed;

import su.dordevex.messenger.MainActivity;

/**
 * Sends named events, with a JSON text payload, to the Dart side through the activity's event
 * channel (DispatchTask kind 18 on the UI thread). Events sent while no activity listens are lost.
 */
public final class EventBridge {
    public final MainActivity activity;

    public EventBridge(MainActivity activity) {
        this.activity = activity;
    }

    public void emit(String event, String json) {
        if (!activity.destroyed) {
            activity.runOnUiThread(new DispatchTask(activity, event, json, 18));
        }
    }
}
