package unnamed;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import su.dordevex.messenger.DarkApplication;
import su.dordevex.messenger.RealtimeService;

/** Background delivery: the "dark-delivery" preference and the RealtimeService that serves it. */
public final class DeliveryController {
    private DeliveryController() {
    }

    public static boolean isEnabled(DarkApplication app) {
        return app.getSharedPreferences("dark-delivery", Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    private static boolean allowed(DarkApplication app) {
        return isEnabled(app) && "granted".equals(NotificationHelper.permissionStatus(app));
    }

    /** Starts RealtimeService when delivery is enabled and notifications are permitted. */
    public static void start(DarkApplication app) {
        if (!allowed(app)) return;
        try {
            app.startForegroundService(new Intent(app, RealtimeService.class));
        } catch (Exception e) {
            // Android refuses foreground service starts from the background (API 31+).
            app.lastError = "background_start_failed";
        }
    }

    /** Starts or stops RealtimeService to match the preference and the permission. */
    public static void sync(DarkApplication app) {
        if (allowed(app)) start(app);
        else app.stopService(new Intent(app, RealtimeService.class));
    }

    /** The delivery state shown to the UI. */
    public static JSONObject status(DarkApplication app) throws JSONException {
        return new JSONObject()
            .put("enabled", isEnabled(app))
            .put("running", app.backgroundRunning)
            .put("permission", NotificationHelper.permissionStatus(app))
            .put("last_status", app.lastStatus)
            .put("last_error", app.lastError);
    }
}
