/*
 * Runs the background connection as a foreground service. A STOP_CONNECTION intent turns off the
 * "enabled" flag in the dark-delivery preferences and stops the service, and a disabled state
 * reported by DeliveryController also stops it. Otherwise the service goes foreground with the
 * delivery notification, and it marks the app and the shared RecoveryNotifier as running in the
 * background. onDestroy undoes those marks, and start failures and system timeouts leave a code in
 * app.lastError.
 */
package su.dordevex.messenger;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import unnamed.DeliveryController;
import unnamed.DeliveryNotifications;
import unnamed.RecoveryNotifier;

public final class RealtimeService extends Service {
    private static final int NOTIFICATION_ID = 41;
    public DarkApplication app;

    @Override public final IBinder onBind(Intent intent) { return null; }

    @Override public final void onCreate() {
        super.onCreate();
        app = (DarkApplication) getApplication();
    }

    @Override public final int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the intent may be null, which this check allows.
        if (intent != null && "su.dordevex.messenger.STOP_CONNECTION".equals(intent.getAction())) {
            getSharedPreferences("dark-delivery", MODE_PRIVATE).edit().putBoolean("enabled", false).apply();
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!DeliveryController.isEnabled(app)) { stopSelf(); return START_NOT_STICKY; }
        try {
            // On API 34 and later, the remote-messaging service type is passed explicitly. Older
            // versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= 34) {
                startForeground(NOTIFICATION_ID,
                    DeliveryNotifications.foregroundNotification(this),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING
                );
            } else startForeground(NOTIFICATION_ID, DeliveryNotifications.foregroundNotification(this));
            app.backgroundRunning = true;
            RecoveryNotifier notifier = app.recoveryNotifier;
            // backgroundActive is written under the notifier's lock, the same lock MainActivity
            // uses for its listener changes.
            synchronized (notifier) {
                notifier.backgroundActive = true;
                notifier.refresh();
            }
            return START_STICKY;
        } catch (Exception e) {
            app.lastError = "background_start_failed";
            stopSelf();
            return START_NOT_STICKY;
        }
    }

    @Override public final void onDestroy() {
        app.backgroundRunning = false;
        RecoveryNotifier notifier = app.recoveryNotifier;
        if (notifier != null) {
            synchronized (notifier) {
                notifier.backgroundActive = false;
                notifier.refresh();
            }
        }
        super.onDestroy();
    }

    /**
     * The system calls this when the time limit for the foreground service type runs out.
     */
    @Override public final void onTimeout(int startId, int fgsType) {
        app.lastError = "background_timed_out";
        stopSelf();
    }
}
