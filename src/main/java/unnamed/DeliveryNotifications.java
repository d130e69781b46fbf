package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Icon;

import su.dordevex.messenger.RealtimeService;

/** The foreground notification of RealtimeService. */
public final class DeliveryNotifications {
    private DeliveryNotifications() {
    }

    /** An ongoing notification on "dark.connection.v1" whose action stops background delivery. */
    public static Notification foregroundNotification(Service service) {
        Intent stop = new Intent(service, RealtimeService.class).setAction("su.dordevex.messenger.STOP_CONNECTION");
        PendingIntent stopIntent = PendingIntent.getService(service, 0, stop, PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(service, "dark.connection.v1")
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle("DARK")
            .setContentText("Фоновое соединение")
            .setOngoing(true)
            .addAction(new Notification.Action.Builder(
                Icon.createWithResource(service, android.R.drawable.ic_menu_close_clear_cancel),
                "Отключить", stopIntent).build())
            .build();
    }
}
