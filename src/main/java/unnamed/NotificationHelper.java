package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import su.dordevex.messenger.MainActivity;

/** Message notifications and the notification permission state. */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    /** "granted" when the app may post notifications (from API 33 this is POST_NOTIFICATIONS), else "denied". */
    public static String permissionStatus(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled() ? "granted" : "denied";
    }

    /**
     * Posts {title, body, conversation_id} on "dark.messages.v1", or on "dark.messages.silent.v1"
     * when "silent" is true. A tap opens MainActivity with the conversation_id extra. One
     * notification is kept per conversation. Returns whether it was posted.
     */
    public static Boolean show(Context context, JSONObject message) {
        if (!"granted".equals(permissionStatus(context))) return false;
        String conversationId = message.optString("conversation_id");
        Intent open = new Intent(context, MainActivity.class)
            .putExtra("conversation_id", conversationId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent tap = PendingIntent.getActivity(context, conversationId.hashCode(), open,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context,
                message.optBoolean("silent") ? "dark.messages.silent.v1" : "dark.messages.v1")
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(message.optString("title"))
            .setContentText(message.optString("body"))
            .setAutoCancel(true)
            .setContentIntent(tap)
            .build();
        context.getSystemService(NotificationManager.class).notify(conversationId.hashCode(), notification);
        return true;
    }
}
