/*
 * Connects the Dart side to native code. onCreate marks the app interactive, wires the method
 * channel to a ChannelDispatcher, keeps the event sink only while Dart listens, installs an
 * EventBridge and adds a DeliveryListener to the RecoveryNotifier. Picker and permission results
 * arrive in onActivityResult and onRequestPermissionsResult. Each of these takes its stored
 * MethodChannelResult, clears the field, and answers once, with file work moved onto ioExecutor.
 * onStart and onStop keep the app's started flag and the notifier in step, and onDestroy undoes
 * registrations, stops both executors, closes transfers and deletes temp files.
 */
package su.dordevex.messenger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTask;
import unnamed.AppChannel;
import unnamed.BackgroundTask;
import unnamed.ChannelDispatcher;
import unnamed.DeliveryController;
import unnamed.DeliveryListener;
import unnamed.E2eeChatClient;
import unnamed.EventBridge;
import unnamed.EventDispatcher;
import unnamed.HostActivity;
import unnamed.NotificationHelper;
import unnamed.RecoveryNotifier;
import unnamed.MethodChannelResult;
import unnamed.SessionHub;

public final class MainActivity extends HostActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * These request codes route results: REQ_MEDIA and REQ_FILE go to onActivityResult, and
     * REQ_EXPORT goes to onRequestPermissionsResult.
     */
    private static final int REQ_MEDIA = 72;
    private static final int REQ_FILE = 73;
    private static final int REQ_EXPORT = 74;
    public static final String METHOD_CHANNEL = "su.dordevex.messenger/native";
    public static final String EVENT_CHANNEL = "su.dordevex.messenger/events";
    /**
     * FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
     */
    public static final int DEFAULT_FLAGS =
        WindowManager.LayoutParams.FLAG_SECURE;
    /**
     * This is a single thread, so queued BackgroundTask and ActionTask jobs run in submission
     * order.
     */
    public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService eventExecutor = Executors.newSingleThreadExecutor();
    public volatile boolean destroyed;
    public DarkApplication app;
    public AppChannel channel;
    public EventDispatcher eventSink;
    public MethodChannelResult mediaPickCallback;
    public MethodChannelResult filePickCallback;
    /**
     * These are the bytes to be written to a REQ_FILE destination. They are zero-filled whenever
     * they are not handed to ActionTask.
     */
    public byte[] pendingBytes;
    /**
     * Chooses the reply in onRequestPermissionsResult: the full delivery status map when true, or
     * the plain permission status when false.
     */
    public boolean pendingJson;
    public MethodChannelResult exportCallback;
    /**
     * These fields are read back in onActivityResult for REQ_MEDIA and passed to BackgroundTask.
     */
    public String pendingAccount = "";
    public String pendingConversationId = "";
    public String pendingChatId = "";
    public String pendingSource = "file";
    public SessionHub cacheManager;
    /** The chat client, created on first use by ActionTask on ioExecutor. */
    public E2eeChatClient deepLinkRouter;
    public final ArrayList<File> tempFiles = new ArrayList<>();
    public final HashMap tempCache = new HashMap<>();
    public final HashMap tempIndex = new HashMap<>();
    /**
     * Recursively turns org.json trees into HashMaps and ArrayLists, maps null and JSONObject.NULL
     * to null, and returns every other value as it is. For example, {"a":[1,null]} becomes a map
     * with a → [1, null].
     */
    public static Object toNativeValue(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toNativeValue(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            ArrayList<Object> values = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) values.add(toNativeValue(array.get(i)));
            return values;
        }
        return value;
    }
    public final DeliveryListener deliveryListener = new DeliveryListener(this);

    /**
     * Each callback is read and cleared before anything else, so a repeated result finds null and
     * returns without answering twice.
     */
    @SuppressWarnings("deprecation")

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_MEDIA) {
            MethodChannelResult callback = mediaPickCallback;
            mediaPickCallback = null;
            if (callback == null) return;
            // A cancelled pick, or one without a Uri, answers null rather than an error.
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                callback.success(null);
                return;
            }
            Uri picked = data.getData();
            // The pending fields are copied before the task is queued, so later changes to them do
            // not reach the running job.
            String account = pendingAccount;
            String conversation = pendingConversationId;
            String chat = pendingChatId;
            String source = pendingSource;
            ioExecutor.execute(new BackgroundTask(
                this, conversation, picked, source, account, chat, callback));
            return;
        }
        if (requestCode != REQ_FILE) return;
        MethodChannelResult callback = filePickCallback;
        filePickCallback = null;
        // The bytes are detached from the field here, so onDestroy will not zero them while
        // ActionTask still owns them.
        byte[] pendingCache = pendingBytes;
        pendingBytes = null;
        if (callback == null) return;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri destination = data.getData();
            ioExecutor.execute(new ActionTask(
                this, destination, pendingCache, callback, 5));
            return;
        }
        // Without a destination, the bytes are wiped and the call answers false.
        if (pendingCache != null) Arrays.fill(pendingCache, (byte) 0);
        callback.success(false);
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        getWindow().addFlags(DEFAULT_FLAGS);
        app = (DarkApplication) getApplication();
        app.interactive = true;
        cacheManager = new SessionHub(this);
        channel = new AppChannel(this, METHOD_CHANNEL);
        channel.setMethodCallHandler(new ChannelDispatcher(DEFAULT_CODE, this));
        // eventSink is valid only between onListen and onCancel. onNewIntent checks it for null
        // before sending.
        new AppChannel(this, EVENT_CHANNEL).setStreamHandler(new AppChannel.StreamHandler() {
            @Override public void onListen(EventDispatcher sink) { eventSink = sink; }

            @Override public void onCancel() { eventSink = null; }
        });
        app.bridge = new EventBridge(this);
        if (app.recoveryNotifier != null) {
            RecoveryNotifier notifier = app.recoveryNotifier;
            // The listener is added under the notifier's own lock, the lock RealtimeService also
            // uses for backgroundActive. refresh then runs with the new listener set.
            synchronized (notifier) {
                notifier.listeners.add(deliveryListener);
                notifier.refresh();
            }
        }
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        if (app != null && app.recoveryNotifier != null) {
            RecoveryNotifier notifier = app.recoveryNotifier;
            synchronized (notifier) {
                notifier.listeners.remove(deliveryListener);
                notifier.refresh();
            }
        }
        // shutdownNow interrupts the running job and drops queued ones, so a queued BackgroundTask
        // or ActionTask never runs.
        ioExecutor.shutdownNow();
        eventExecutor.shutdownNow();
        if (cacheManager != null) {
            // closeTransfer is called for each key of both the primary and secondary maps of the
            // SessionHub.
            for (String cache : ((Map<String, ?>) cacheManager.primary).keySet()) cacheManager.closeTransfer(cache);
            for (String cache : ((Map<String, ?>) cacheManager.secondary).keySet()) cacheManager.closeTransfer(cache);
        }
        // All three temp collections are guarded by the tempFiles lock. The files are deleted
        // before the index maps are emptied.
        synchronized (tempFiles) {
            for (File file : tempFiles) file.delete();
            tempFiles.clear();
            tempCache.clear();
            tempIndex.clear();
        }
        // Bytes still waiting for a REQ_FILE destination are zeroed here.
        byte[] cache = pendingBytes;
        if (cache != null) Arrays.fill(cache, (byte) 0);
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The event is sent only while Dart listens. Missing data or a missing conversation_id
        // become empty strings, because Map.ofEntries rejects null values.
        if (eventSink != null) eventSink.send(Map.ofEntries(
            new AbstractMap.SimpleEntry<>("name", "intent"),
            new AbstractMap.SimpleEntry<>("data", intent.getDataString() == null ? "" : intent.getDataString()),
            new AbstractMap.SimpleEntry<>("conversation_id", intent.getStringExtra("conversation_id") == null
                ? "" : intent.getStringExtra("conversation_id"))
        ));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This only answers a pending REQ_EXPORT request. Any other code, or a second delivery
        // after the callback was cleared, does nothing.
        if (requestCode != REQ_EXPORT || exportCallback == null) return;
        MethodChannelResult callback = exportCallback;
        exportCallback = null;
        // The notifier refresh and DeliveryController.sync run before the reply is built, so the
        // status read afterwards includes the permission just granted or denied.
        app.recoveryNotifier.refresh();
        DeliveryController.sync(app);
        if (pendingJson) {
            try {
                callback.success(toNativeValue(DeliveryController.status(app)));
            } catch (Exception e) {
                callback.error("operation_failed", "", null);
            }
        } else callback.success(NotificationHelper.permissionStatus(this));
        // Reset here, so a later request answers with the permission status unless the flag is set
        // again.
        pendingJson = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (app != null) {
            app.started = true;
            if (app.recoveryNotifier != null) app.recoveryNotifier.refresh();
            DeliveryController.sync(app);
        }
    }

    @Override
    public final void onStop() {
        // started is cleared and the notifier refreshed before super.onStop runs.
        if (app != null) { app.started = false; if (app.recoveryNotifier != null) app.recoveryNotifier.refresh(); }
        super.onStop();
    }
}
