package su.dordevex.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.service.notification.StatusBarNotification;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.scale.ColorUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppChannel;
import unnamed.DeviceKeyStore;
import unnamed.MethodChannelResult;

/**
 * The phone's and the Dart front end's part around the app, under Robolectric: starts the app
 * through its manifest (DarkApplication, then MainActivity created, started and resumed), calls
 * its method channel as the Dart side does, listens on its event channel, and answers the system
 * dialogs that the app opens (file picker, create-document, notification permission), shows its
 * notifications and taps them, and decodes PCM WAV files and MP4 videos as the platform does. It
 * creates nothing that the app creates itself. Runs on the test (main) thread of a Robolectric
 * test whose class is marked {@code @LazyApplication(LazyLoad.ON)}, so that a device's storage
 * can be laid out before the application starts.
 */
public final class AppHost {
    public static final String PACKAGE = "su.dordevex.messenger";
    private static final String DOCUMENTS = "host.documents";
    private static final long REPLY_TIMEOUT_MS = 120_000;

    public final List<Object> events = new ArrayList<>();
    public final File storage;
    private final File dataDir;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private ShadowActivity.PermissionsRequest pendingPermission;
    private Reply pending;
    /** The running RealtimeService, if any. */
    public ServiceController<RealtimeService> service;
    private int serviceStarts;
    /** How often the app asked the system to stop RealtimeService. */
    public int serviceStops;
    private final Set<Notification> shown = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<String> wavs = new HashSet<>();

    /** The system's document provider: serves the files that a person picks or saves to. */
    public static final class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = new File(uri.getPath());
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {file.getName(), file.length()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return URLConnection.guessContentTypeFromName(uri.getPath()); }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** One reply of the method channel: the result, or the error code, message and details. */
    public static final class Reply implements MethodChannelResult {
        public String method;
        public boolean done;
        public Object result;
        public String code;
        public String message;
        public Object details;

        @Override public void success(Object value) { result = value; done = true; }

        @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
            code = errorCode;
            message = errorMessage;
            details = errorDetails;
            done = true;
        }

        @Override public void notImplemented() { error("not_implemented", null, null); }

        public JSONObject toJson(String method) {
            JSONObject line = new JSONObject();
            try {
                line.put("call", method);
                if (!done) line.put("pending", true);
                else if (code == null) line.put("result", wrap(result));
                else line.put("error", new JSONObject().put("code", code).put("message", wrap(message))
                    .put("details", wrap(details)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return line;
        }
    }

    /**
     * Lays out the device's storage folder (its files and databases under data/, its keystore
     * keys in keystore.properties), then starts the app with the given launch intent (may be null).
     */
    public AppHost(File storage, Intent launch) throws IOException {
        this.storage = storage;
        System.setProperty("dark.keystore.file", new File(storage, "keystore.properties").getPath());
        DeviceKeyStore.install();
        dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").toFile();
        copyTree(new File(storage, "data").toPath(), dataDir.toPath());
        Robolectric.setupContentProvider(Documents.class, DOCUMENTS);
        notificationsPermitted(new File(storage, "notifications-granted").exists());
        Intent intent = launch != null ? launch : new Intent(Intent.ACTION_MAIN);
        intent.setClassName(PACKAGE, MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        channel(MainActivity.EVENT_CHANNEL).listen(event -> events.add(event));
        idle();
    }

    private AppChannel channel(String name) {
        return activity.channels.get(name);
    }

    /**
     * A method call as the Dart side makes it; waits for the reply, or until the app opens a system
     * dialog (picker, create-document, permission): then the reply is left pending (not done) and
     * comes once the dialog is answered (answerDocument, cancel, answerPermission).
     */
    public Reply call(String method, Object arguments) {
        Reply reply = new Reply();
        reply.method = method;
        if (arguments instanceof Map) registerMedia(((Map<?, ?>) arguments).get("path"));
        channel(MainActivity.METHOD_CHANNEL).invoke(method, arguments, reply);
        await(reply);
        if (reply.result instanceof Map) registerMedia(((Map<?, ?>) reply.result).get("path"));
        return reply;
    }

    /**
     * The platform's PCM WAV and MP4 video support, which Robolectric's media extractor, codecs and
     * retriever lack: a WAV file's samples become its audio/raw track, which the raw decoder passes
     * through whole, and the retriever gets its duration; a video goes to registerVideo.
     */
    private void registerMedia(Object path) {
        byte[] bytes;
        try {
            bytes = path instanceof String ? Files.readAllBytes(Path.of((String) path)) : new byte[0];
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (bytes.length >= 12 && "ftyp".equals(new String(bytes, 4, 4))) registerVideo((String) path, bytes);
        if (bytes.length < 12 || !"RIFFWAVE".equals(new String(bytes, 0, 4) + new String(bytes, 8, 4))) return;
        ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        MediaFormat format = null;
        int frameSize = 0;
        for (int at = 12; at + 8 <= bytes.length; at += 8 + ((wav.getInt(at + 4) + 1) & ~1)) {
            String chunk = new String(bytes, at, 4);
            int size = Math.min(wav.getInt(at + 4), bytes.length - at - 8);
            if ("fmt ".equals(chunk) && wav.getShort(at + 8) == 1) {
                int bits = wav.getShort(at + 22);
                format = MediaFormat.createAudioFormat("audio/raw", wav.getInt(at + 12), wav.getShort(at + 10));
                format.setInteger(MediaFormat.KEY_PCM_ENCODING, bits == 8 ? AudioFormat.ENCODING_PCM_8BIT
                    : bits == 24 ? AudioFormat.ENCODING_PCM_24BIT_PACKED : bits == 32 ? AudioFormat.ENCODING_PCM_32BIT
                    : AudioFormat.ENCODING_PCM_16BIT);
                frameSize = wav.getShort(at + 10) * bits / 8;
            } else if ("data".equals(chunk) && format != null && frameSize > 0) {
                byte[] pcm = Arrays.copyOfRange(bytes, at + 8, at + 8 + size);
                format.setLong(MediaFormat.KEY_DURATION, pcm.length / frameSize * 1_000_000L / format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                ShadowMediaMetadataRetriever.addMetadata((String) path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    "" + format.getLong(MediaFormat.KEY_DURATION) / 1000);
                ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(pcm.length, pcm.length, (in, out) -> out.put(in)));
                if (wavs.add((String) path)) ShadowMediaExtractor.addTrack(DataSource.toDataSource((String) path), format, pcm);
                return;
            }
        }
    }

    /**
     * An MP4 video decoded with jcodec: the retriever gets its duration, size and rotation, and its
     * frame at 120 ms as RGB, scaled to fit 512x512 as the platform's retriever scales it. A file
     * that jcodec cannot read stays unknown to the retriever, as a broken file is on a phone.
     */
    private static void registerVideo(String path, byte[] bytes) {
        try {
            FrameGrab grab = FrameGrab.createFrameGrab(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(bytes)));
            DemuxerTrackMeta meta = grab.getVideoTrack().getMeta();
            Picture picture = grab.seekToSecondPrecise(0.12).getNativeFrame();
            Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
            int width = picture.getCroppedWidth();
            int height = picture.getCroppedHeight();
            byte[] data = rgb.getPlaneData(0);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int at = 3 * ((y + picture.getStartY()) * picture.getWidth() + x + picture.getStartX());
                    pixels[y * width + x] = Color.rgb(data[at] + 128, data[at + 1] + 128, data[at + 2] + 128);
                }
            }
            Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            int longest = Math.max(width, height);
            if (longest > 512) {
                frame = Bitmap.createScaledBitmap(frame, Math.max(1, width * 512 / longest), Math.max(1, height * 512 / longest), true);
            }
            DataSource source = DataSource.toDataSource(path);
            Size size = meta.getVideoCodecMeta().getSize();
            DemuxerTrackMeta.Orientation orientation = meta.getOrientation();
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + Math.round(meta.getTotalDuration() * 1000));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + size.getWidth());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + size.getHeight());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                orientation == null ? "0" : orientation.name().substring(2));
            ShadowMediaMetadataRetriever.addScaledFrame(source, 120_000L, 512, 512, frame);
        } catch (IOException | JCodecException | RuntimeException e) {
            // Not a video that jcodec reads.
        }
    }

    /** The reply of the call left pending by a system dialog, once it comes (null if none). */
    public Reply pending() {
        Reply reply = pending;
        pending = null;
        return reply == null ? null : await(reply);
    }

    private boolean dialogOpen() {
        ShadowActivity.PermissionsRequest permission = shadowOf(activity).getLastRequestedPermission();
        return documentRequest() != null
            || (permission != null && permission != pendingPermission);
    }

    /**
     * The pending picker (request 72) or create-document (73) request. Other entries are dropped:
     * the permission dialog's, and those that Robolectric records with -1 for each startActivity.
     */
    private ShadowActivity.IntentForResult documentRequest() {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).peekNextStartedActivityForResult()) != null
            && request.requestCode != 72 && request.requestCode != 73) {
            shadowOf(activity).getNextStartedActivityForResult();
        }
        return request;
    }

    private Reply await(Reply reply) {
        long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
        while (!reply.done && System.currentTimeMillis() < deadline) {
            if (pending == null && dialogOpen()) {
                pending = reply;
                return reply;
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (!reply.done) reply.error("host_timeout", "no reply from " + reply.method, null);
        idle();
        return reply;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
    }

    /** The system's part for RealtimeService: runs the starts and stops that the app asked for. */
    private void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) service = Robolectric.buildService(RealtimeService.class, intent).create();
            service.withIntent(intent).startCommand(0, ++serviceStarts);
            shadowOf(Looper.getMainLooper()).idle();
        }
        boolean stopped = false;
        while (shadowOf(app).getNextStoppedService() != null) {
            stopped = true;
            serviceStops++;
        }
        if (service != null && (stopped || shadowOf(service.get()).isStoppedBySelf())) {
            service.destroy();
            service = null;
        }
    }

    /** Answers the pending file picker or create-document request with a file. */
    public boolean answerDocument(File file) {
        if (documentRequest() == null) return false;
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Uri uri = new Uri.Builder().scheme("content").authority(DOCUMENTS).path(file.getAbsolutePath()).build();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return true;
    }

    /** Cancels whichever system dialog is pending. */
    public boolean cancel() {
        if (documentRequest() != null) {
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            idle();
            return true;
        }
        return answerPermission(false);
    }

    /** Answers the pending notification permission request. */
    public boolean answerPermission(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == pendingPermission) return false;
        pendingPermission = request;
        notificationsPermitted(granted);
        // As the system does when the dialog closes: the activity may ask again.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return true;
    }

    /** POST_NOTIFICATIONS, and with it the notifications switch as on Android 13+; the device keeps it. */
    private void notificationsPermitted(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        else shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(granted);
        File marker = new File(storage, "notifications-granted");
        if (granted) marker.getParentFile().mkdirs();
        try {
            if (granted) marker.createNewFile();
            else marker.delete();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activities that the app started since the last look (links, settings). */
    public List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) started.add(intent);
        return started;
    }

    /** The notifications that the app posted since the last look, the foreground service's too. */
    public List<StatusBarNotification> notifications() {
        List<StatusBarNotification> posted = new ArrayList<>();
        for (StatusBarNotification notification : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (shown.add(notification.getNotification())) posted.add(notification);
        }
        return posted;
    }

    /**
     * The system's part for a tap on a shown notification whose title is text, or on its action
     * titled text: an activity intent reaches the running activity as a new intent, any other is
     * sent. False if no notification shows that text.
     */
    public boolean tap(String text) throws PendingIntent.CanceledException {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        for (StatusBarNotification shownNow : manager.getActiveNotifications()) {
            Notification notification = shownNow.getNotification();
            PendingIntent target = null;
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                target = notification.contentIntent;
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(shownNow.getTag(), shownNow.getId());
            }
            for (Notification.Action action : actions(notification)) {
                if (text.equals(String.valueOf(action.title))) target = action.actionIntent;
            }
            if (target == null) continue;
            if (shadowOf(target).isActivityIntent() && !activity.isDestroyed()) newIntent(shadowOf(target).getSavedIntent());
            else target.send();
            idle();
            return true;
        }
        return false;
    }

    static Notification.Action[] actions(Notification notification) {
        return notification.actions == null ? new Notification.Action[0] : notification.actions;
    }

    public void newIntent(Intent intent) {
        controller.newIntent(intent);
        idle();
    }

    /** Ends the activity (onStop, onDestroy) and keeps the device's files in its storage folder. */
    public void stop() throws IOException {
        controller.pause().stop().destroy();
        idle();
        save();
    }

    /** Keeps the device's files in its storage folder. */
    public void save() throws IOException {
        Path saved = new File(storage, "data").toPath();
        deleteTree(saved);
        copyTree(dataDir.toPath(), saved);
    }

    /** Dart's standard codec values from JSON: objects become maps and arrays lists. */
    public static Object fromJson(Object value) throws Exception {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        return value;
    }

    static Object wrap(Object value) {
        if (value instanceof byte[]) {
            return new JSONObject(Map.of("bytes_base64", java.util.Base64.getEncoder().encodeToString((byte[]) value)));
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? JSONObject.NULL : wrapped;
    }

    static Intent intentFromJson(JSONObject json) {
        Intent intent = new Intent(json.optString("action", Intent.ACTION_VIEW));
        if (json.has("data")) intent.setData(Uri.parse(json.optString("data")));
        if (json.has("conversation_id")) intent.putExtra("conversation_id", json.optString("conversation_id"));
        return intent;
    }

    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) Files.delete(path);
        }
    }
}
