/*
 * Holds process-wide state for the messenger. onCreate builds a KeystoreVault, two disk caches, a
 * SessionHttpClient and a RecoveryNotifier, then registers three notification channels and a
 * default-network callback. Activities and services read these public fields and volatile flags
 * directly. If building a component throws, the exception is kept in bootErr instead of ending
 * startup, so any component field may be null.
 */
package su.dordevex.messenger;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.ConnectivityManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AttachmentCache;
import unnamed.EventBridge;
import unnamed.KeystoreVault;
import unnamed.NetworkStateCallback;
import unnamed.RecoveryNotifier;
import unnamed.RecoverySettingsHolder;
import unnamed.SealedDiskCache;
import unnamed.SessionHttpClient;

public final class DarkApplication extends Application {
    /**
     * A fixed pool of four threads, created with the application object.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public KeystoreVault store;
    public SealedDiskCache avatarCache;
    public AttachmentCache attachmentCache;
    public SessionHttpClient messenger;
    public RecoveryNotifier recoveryNotifier;
    /**
     * Holds the first exception thrown while building components, or null when all of them were
     * built.
     */
    public Exception bootErr;
    /** Sends events to the Dart side; null while no engine listens. */
    public volatile EventBridge bridge;
    /**
     * MainActivity sets this in onStart and clears it in onStop.
     */
    public volatile boolean started;
    public volatile boolean interactive;
    /**
     * RealtimeService sets this while its foreground start succeeded and clears it in onDestroy.
     */
    public volatile boolean backgroundRunning;
    public volatile String lastStatus = "";
    public volatile String lastError = "";
    public volatile String lastDeepLink = "";
    /** The chat open on screen (set by "activeChat"); its messages are not notified. */
    public volatile String activeConversationId = "";

    @Override
    public final void onCreate() {
        super.onCreate();
        Exception boot = null;
        // The components are built into locals and copied to the fields after the try. Whatever
        // was built before an exception is kept, and everything after it stays null.
        KeystoreVault vault = null; SealedDiskCache avatars = null; AttachmentCache media = null; SessionHttpClient transport = null;
        RecoveryNotifier recovery = null;
        try {
            vault = new KeystoreVault(this);
            media = new AttachmentCache(new File(getNoBackupFilesDir(), "media-cipher-v1"));
            avatars = new SealedDiskCache(new File(getNoBackupFilesDir(), "avatars-v1"), new RecoverySettingsHolder(this));
            // The transport is built from the vault, so the vault has to be built first.
            transport = new SessionHttpClient(vault);
            recovery = new RecoveryNotifier(this);
        } catch (Exception e) {
            boot = e;
        }
        store = vault;
        bootErr = boot;
        avatarCache = avatars;
        attachmentCache = media;
        messenger = transport;
        recoveryNotifier = recovery;

        // On Android, re-creating a channel with an existing id does not change its importance or
        // sound. A settings change therefore needs a new id, such as a new version suffix.
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(
            "dark.messages.v1",
            "Сообщения DARK",
            NotificationManager.IMPORTANCE_HIGH
        ));
        NotificationChannel silent = new NotificationChannel(
            "dark.messages.silent.v1",
            "Сообщения без звука",
            NotificationManager.IMPORTANCE_DEFAULT
        );
        // Sound and vibration must be cleared before the channel is registered, because the system
        // ignores such changes to a channel that already exists.
        silent.setSound(null, null);
        silent.enableVibration(false);
        manager.createNotificationChannel(silent);
        NotificationChannel connection = new NotificationChannel(
            "dark.connection.v1", "Фоновое соединение", NotificationManager.IMPORTANCE_LOW);
        connection.setShowBadge(false);
        manager.createNotificationChannel(connection);

        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        // The callback stays registered for the life of the process. The null check covers devices
        // that return no ConnectivityManager.
        if (connectivity != null) connectivity.registerDefaultNetworkCallback(new NetworkStateCallback(this));
    }
}
