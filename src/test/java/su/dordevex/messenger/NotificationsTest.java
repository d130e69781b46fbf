/*
 * Covers notification permission, posting, the background service and network-driven retries, with
 * each test on its own temporary device folder. The first test walks the permission through denial
 * and then grant, posts a test notification and marks a chat as active. It then starts and stops
 * the foreground service, once through its notification action and once through the background
 * call. The second test waits for the signed-out notifier to fail. It then expects a network loss
 * and then a network return to each trigger a new attempt well inside the retry wait.
 */
package su.dordevex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import unnamed.NetworkStateCallback;

/** Notifications and background delivery. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationsTest {
    @Test
    public void permissionNotificationsAndBackgroundDelivery() throws Exception {
        AppHost host = new AppHost(Files.createTempDirectory("device").toFile(), null);
        NotificationManager notifications = host.activity.getSystemService(NotificationManager.class);

        // First configuration asks once; denied, nothing may be posted and delivery may not start.
        AppHost.Reply configure = host.call("configureNotifications", null);
        // Configuration stays pending until the permission dialog is answered.
        assertFalse(configure.done);
        assertTrue(host.answerPermission(false));
        assertEquals("denied", ((Map<?, ?>) host.pending().result).get("permission"));
        // After a denial, configuring again reports denied at once without asking.
        assertEquals("denied", ((Map<?, ?>) host.call("configureNotifications", null).result).get("permission"));
        assertEquals(Boolean.FALSE, host.call("testNotification", null).result);
        // Background delivery refuses to start while the permission is missing.
        assertEquals("notification_permission_required", host.call("background", Map.of("enabled", true)).code);

        // Asked again from settings and granted.
        assertFalse(host.call("notifications", null).done);
        // Only one permission request may be pending at a time.
        assertEquals("permission_busy", host.call("notifications", null).code);
        assertTrue(host.answerPermission(true));
        // Here the pending result is the plain string, whereas configureNotifications wraps it in
        // a map.
        assertEquals("granted", host.pending().result);
        assertEquals("granted", host.call("notifications", null).result);
        assertEquals(Boolean.TRUE, host.call("testNotification", null).result);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // Message notifications use the messages channel, and the foreground service uses a
        // separate connection channel.
        assertEquals("dark.messages.v1", posted.getChannelId());
        assertEquals("DARK", shadowOf(posted).getContentTitle());

        assertEquals(Boolean.TRUE, host.call("activeChat", Map.of("conversation_id", "c-1")).result);
        // The active conversation id is kept on the application object.
        assertEquals("c-1", host.activity.app.activeConversationId);

        // Background on: the service runs in the foreground on its channel; its stop action ends it.
        assertEquals(Boolean.TRUE, ((Map<?, ?>) host.call("background", Map.of("enabled", true)).result).get("enabled"));
        assertNotNull(host.service);
        Notification foreground = shadowOf(host.service.get()).getLastForegroundNotification();
        assertEquals("dark.connection.v1", foreground.getChannelId());
        assertEquals(Boolean.TRUE, ((Map<?, ?>) host.call("notificationStatus", null).result).get("running"));
        // Fires the first action's PendingIntent on the service notification; host.idle() then
        // runs the work it queued.
        foreground.actions[0].actionIntent.send();
        host.idle();
        // The service is gone, and both enabled and running now read false.
        assertNull(host.service);
        Map<?, ?> status = (Map<?, ?>) host.call("notificationStatus", null).result;
        assertEquals(Boolean.FALSE, status.get("enabled"));
        assertEquals(Boolean.FALSE, status.get("running"));

        host.call("background", Map.of("enabled", true));
        assertNotNull(host.service);
        // Turning background off also stops the service.
        assertEquals(Boolean.FALSE, ((Map<?, ?>) host.call("background", Map.of("enabled", false)).result).get("enabled"));
        assertNull(host.service);
    }

    @Test
    public void networkChangeWakesTheNotifiersRetryWait() throws Exception {
        AppHost host = new AppHost(Files.createTempDirectory("device").toFile(), null);
        DarkApplication app = host.activity.app;
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A copy taken once; exactly one network callback is registered, and it is a
        // NetworkStateCallback.
        List<ConnectivityManager.NetworkCallback> callbacks = List.copyOf(shadowOf(connectivity).getNetworkCallbacks());
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0) instanceof NetworkStateCallback);
        // Signed out, each poll fails at once and the notifier waits at least 2 s before the next.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!"error".equals(app.lastStatus) && System.currentTimeMillis() < deadline) Thread.sleep(10);
        for (boolean lost : new boolean[] {true, false}) {
            // The 50 ms pause lets the notifier go back into its retry wait, and clearing
            // lastStatus means only a fresh attempt can set it to error again.
            Thread.sleep(50);
            app.lastStatus = "";
            long changed = System.currentTimeMillis();
            if (lost) callbacks.get(0).onLost(null);
            else callbacks.get(0).onAvailable(null);
            while (!"error".equals(app.lastStatus) && System.currentTimeMillis() < changed + 5_000) Thread.sleep(5);
            // A new error in under 1 s, against a wait of at least 2 s, shows the network change
            // cut the wait short.
            assertTrue(System.currentTimeMillis() - changed < 1_000);
        }
    }
}
