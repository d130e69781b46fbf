package unnamed;

import org.json.JSONObject;

import su.dordevex.messenger.MainActivity;

/** The activity's delivery listener: forwards each delivered event to the Dart side. */
public final class DeliveryListener {
    public final MainActivity activity;

    public DeliveryListener(MainActivity activity) {
        this.activity = activity;
    }

    /** Called on the notifier's thread; the event goes out as {name: "notification", data: json} on the UI thread. */
    public void onEvent(JSONObject event) {
        activity.runOnUiThread(new DispatchTask(activity, "notification", event.toString(), 18));
    }
}
