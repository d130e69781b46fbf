package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import su.dordevex.messenger.DarkApplication;

/**
 * The realtime delivery connection. While the app is started or background delivery is active it
 * long-polls the messenger for push events on one background thread, posts a notification for each
 * (except for the chat open on screen) and hands every event to the listeners. It stops once
 * neither holds. Callers change {@link #backgroundActive} and {@link #listeners} under this
 * object's lock.
 */
public final class RecoveryNotifier {
    private static final long MIN_RETRY_MS = 2000L;
    private static final long MAX_RETRY_MS = 60000L;

    public final DarkApplication app;
    public final ArrayList<DeliveryListener> listeners = new ArrayList<>();
    public boolean backgroundActive;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** True while the poll loop is queued or running; only the loop clears it. */
    private boolean polling;
    private long retryDelay;

    public RecoveryNotifier(DarkApplication app) {
        this.app = app;
    }

    private boolean active() {
        return app.started || backgroundActive;
    }

    /** Starts the poll loop when it should run; a waiting loop wakes up and checks again. */
    public synchronized void refresh() {
        if (active() && !polling) {
            polling = true;
            executor.execute(new Runnable() {
                @Override public void run() { poll(); }
            });
        }
        notifyAll();
    }

    /** A network change ends the current retry wait at once. */
    public synchronized void onNetworkChanged() {
        retryDelay = 0L;
        notifyAll();
    }

    private void poll() {
        while (true) {
            synchronized (this) {
                if (!active()) {
                    polling = false;
                    app.lastStatus = "stopped";
                    return;
                }
            }
            try {
                // null is 204: no event before the server ended the long poll.
                JSONObject event = app.messenger.fetchPushNotifications();
                app.lastStatus = "connected";
                app.lastError = "";
                synchronized (this) { retryDelay = 0L; }
                if (event != null) deliver(event);
            } catch (Exception e) {
                app.lastStatus = "error";
                app.lastError = E2eeChatClient.errorCode(e);
                synchronized (this) {
                    retryDelay = Math.min(Math.max(retryDelay * 2, MIN_RETRY_MS), MAX_RETRY_MS);
                    try {
                        wait(retryDelay);
                    } catch (InterruptedException interrupted) {
                        polling = false;
                        return;
                    }
                }
            }
        }
    }

    private void deliver(JSONObject event) {
        // The chat on screen gets no notification while the app is in the foreground.
        if (!(app.started && event.optString("conversation_id").equals(app.activeConversationId))) {
            NotificationHelper.show(app, event);
        }
        ArrayList<DeliveryListener> targets;
        synchronized (this) { targets = new ArrayList<>(listeners); }
        for (DeliveryListener listener : targets) listener.onEvent(event);
    }
}
