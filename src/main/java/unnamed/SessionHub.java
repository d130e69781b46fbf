/*
 * Bundles many unrelated helpers into one class: the kind code and three untyped slots (primary,
 * secondary and extra) decide what an instance does, each constructor fills the slots differently,
 * and each method casts them to the types it expects. The helpers are a key-event router that
 * offers events to responders and redispatches unhandled ones, a bounded content-URI file transfer
 * read in Base64 chunks, a phone-login call challenge stored under one store key behind a shared
 * lock, a loader with an extractor picker, an upload job scheduler, audio routing, startup
 * initializer discovery, camera zoom cropping and a Flutter event channel. The casts are
 * unchecked, so a method works only on an instance whose constructor stored the matching types in
 * the slots it reads.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.os.Trace;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListenableFuture;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.Adler32;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Deferred;
import org.json.JSONException;
import org.json.JSONObject;

import su.dordevex.messenger.DarkApplication;
import su.dordevex.messenger.MainActivity;

/**
 * Implements several small interfaces at once; which of them gives meaningful results depends on
 * which constructor built the instance.
 */
public final class SessionHub implements LoaderErrorThrower, EncoderConfig, SupportCheck, ValueSupplier,
        CriticalSection, ZoomCompat, BinaryMessageHandler, Resolver, ObservableValue {
    /**
     * Created lazily by getInstance(Context) with double-checked locking; it is volatile, so a
     * thread that reads a non-null reference also sees the fields written by the constructor.
     */
    public static volatile SessionHub instance;
    /**
     * Built on the first call to getInstance() around a Flutter loader, a JNI factory and a cached
     * thread pool, then returned on every later call.
     */
    public static SessionHub injectorInstance;
    /**
     * Monitor for the second null check in getInstance(Context).
     */
    public static final Object instanceLock = new Object();
    /**
     * Shared load-error decisions; the first argument is the action type code and the other two
     * arguments are the same in all three.
     */
    public static final LoadErrorAction RETRY = new LoadErrorAction(0, -9223372036854775807L, false);
    public static final LoadErrorAction DONT_RETRY = new LoadErrorAction(2, -9223372036854775807L, false);
    public static final LoadErrorAction DONT_RETRY_FATAL = new LoadErrorAction(3, -9223372036854775807L, false);
    /**
     * Static, so every instance shares it; it serialises each read-modify-write of the stored
     * phone-login state in verifyCallChallenge, clearChallenge and clearPhoneLogin.
     */
    public static final Object challengeLock = new Object();
    /**
     * Default value for extra in the general branch of the kind constructor.
     */
    public static final FallbackEncoder emptyPool = new FallbackEncoder(4);
    /**
     * Chooses the role; the two switching constructors and toString read it, and the other methods
     * rely only on what the slots hold.
     */
    public int kind;
    /**
     * Untyped slot whose meaning depends on kind, as set by the constructor used.
     */
    public Object primary;
    public Object secondary;
    public Object extra;

    /**
     * Kind 23 keeps a list, a LoaderHost and an AtomicInteger; kind 29 keeps a task context and a
     * map; any other kind gets two maps for registerEncoder plus the shared fallback encoder.
     */
    public SessionHub(int kind) {
        this.kind = kind;
        switch (kind) {
            case 23 -> {
                primary = new ArrayList<>();
                secondary = new LoaderHost(26);
                new ArrayList<>();
                new LifecycleDispatcher();
                extra = new AtomicInteger();
                Collections.synchronizedMap(new HashMap<>());
                Collections.synchronizedMap(new HashMap<>());
                Collections.synchronizedMap(new HashMap<>());
                new ArrayList<>();
                new HostFactory(this);
                new CopyOnWriteArrayList<>();
                new ManagerCallback(this, 0);
                new ManagerCallback(this, 1);
                new ObserverGroup(this, 3);
                new ObserverGroup(this, 4);
                new ArrayDeque<>();
                new TaggedRunnable(0, this);
            }
            case 29 -> {
                secondary = new TaskContext();
                primary = new HashMap<>();
            }
            // registerEncoder puts into primary and removes from secondary, so after a
            // registration a type appears in only one of the two maps.
            default -> {
                primary = new HashMap<>();
                secondary = new HashMap<>();
                extra = emptyPool;
            }
        }
    }

    /**
     * The first check avoids locking once the instance exists; the shared instance keeps only the
     * application context, through the kind-0 constructor.
     */
    public static SessionHub getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                // The check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new SessionHub(context);
                }
            }
        }
        return instance;
    }

    public static SessionHub getInstance() {
        if (injectorInstance == null) {
            JniFactory jniFactory = new JniFactory(26);
            CountingThreadFactory threadFactory = new CountingThreadFactory();
            threadFactory.threadCount = 0;
            ExecutorService executorService = Executors.newCachedThreadPool(threadFactory);
            FlutterJNI flutterJNI = new FlutterJNI();
            FlutterLoader loader = new FlutterLoader();
            // The loader starts neither initialized nor initializing and runs its work on the same
            // executor that is also kept in extra.
            loader.initialized = false;
            loader.initializing = false;
            loader.flutterJni = flutterJNI;
            loader.executorService = executorService;
            // Kind 21 with empty slots, filled by hand: the loader goes in primary, the JNI
            // factory in secondary and the executor in extra.
            SessionHub hub = new SessionHub(21, false);
            hub.primary = loader;
            hub.secondary = jniFactory;
            hub.extra = executorService;
            injectorInstance = hub;
        }
        return injectorInstance;
    }

    /**
     * Returns whether the FragmentManager log tag is enabled at the given android.util.Log level,
     * such as Log.DEBUG or Log.VERBOSE.
     */
    public static boolean isLoggingEnabled(int level) {
        if (Log.isLoggable("FragmentManager", level)) {
            return true;
        }
        return false;
    }

    /**
     * Replaces backslashes, slashes and control characters with underscores, trims the result, and
     * falls back to a fixed name when it is empty, "." or "..". For example the input ../a\b
     * becomes .._a_b, and a null name becomes the text "null" through String.valueOf.
     */
    public static String sanitizeFileName(String name) {
        String cleaned = String.valueOf(name).replaceAll("[\\\\/\\p{Cntrl}]", "_").trim();
        if (cleaned.isEmpty() || cleaned.equals(".") || cleaned.equals("..")) {
            cleaned = "DARK-file";
        }
        // Truncation comes after the fallback check, so a long name keeps only its first 180
        // characters.
        return cleaned.substring(0, Math.min(180, cleaned.length()));
    }

    /**
     * Returns false only for an event this class redispatched itself, which lets the framework
     * process that event normally; every other event is claimed. When there are responders, each
     * one gets its own callback, and all the callbacks share one collector for the event, which
     * settles the outcome later. With no responders the event is redispatched at once.
     */
    public boolean handleEvent(KeyEvent event) {
        Responder[] responders = (Responder[]) primary;
        // remove both tests for the mark and clears it, so a redispatched event passes through
        // only once and a later dispatch of the same event is handled again.
        if (((HashSet) secondary).remove(event)) {
            return false;
        }
        if (responders.length > 0) {
            // One collector per event gathers the answers of all responders; each ResponseCallback
            // starts out as not handled.
            PerEventCallbackBuilder collector = new PerEventCallbackBuilder(this, event);
            for (Responder responder : responders) {
                ResponseCallback callback = new ResponseCallback(0);
                callback.collector = collector;
                callback.handled = false;
                responder.handleEvent(event, callback);
            }
            return true;
        }
        redispatchEvent(event);
        return true;
    }

    /**
     * On loader instances extra holds the fatal IOException; a non-null value means loading cannot
     * go on, and startLoading resets it to null.
     */
    public boolean hasFatalError() {
        return (IOException) extra != null;
    }

    /**
     * Makes sure extra holds the next line and returns whether one exists. Lines queued in
     * secondary are served first and are not trimmed; otherwise the reader is read until a
     * non-blank line turns up, which is trimmed. A line already pending in extra is kept, so
     * repeated calls don't skip input. At end of stream extra is null and the result is false.
     */
    public boolean advanceLine() throws IOException {
        ArrayDeque extraLines = (ArrayDeque) secondary;
        if ((String) extra == null) {
            if (!extraLines.isEmpty()) {
                String line = (String) extraLines.poll();
                // A queued null would look like "no line pending", so queued entries must not be
                // null.
                Objects.requireNonNull(line);
                extra = line;
                return true;
            }
            String trimmed;
            do {
                String line = ((BufferedReader) primary).readLine();
                extra = line;
                // readLine returns null at end of stream; extra stays null, so a later call reads
                // again.
                if (line == null) {
                    return false;
                }
                trimmed = line.trim();
                extra = trimmed;
            } while (trimmed.isEmpty());
        }
        return true;
    }

    /**
     * Wraps the reader in a new ExtractorInput on every call, but chooses the extractor only on
     * the first call; later calls just swap the input and keep the chosen extractor. A single
     * candidate is taken without sniffing. Several candidates are sniffed in order, and the first
     * one that accepts wins.
     */
    public void init(DataReader reader, Uri uri, Map responseHeaders, long position, long length,
            ExtractorOutput output) throws UnrecognizedInputFormatException, IOException {
        ExtractorInput input = new ExtractorInput(reader, position, length);
        extra = input;
        if ((Extractor) secondary != null) {
            return;
        }
        Extractor[] extractors = ((ExtractorsFactory) primary).createExtractors(uri, responseHeaders);
        int count = extractors.length;
        // Guards the capacity passed to the failure list against a negative extractor count.
        CollectPreconditions.checkNonnegative(count, "expectedSize");
        // Collects the details of every extractor that declined, for the error raised when none
        // accepts.
        SeqBuilder failures = new SeqBuilder(count);
        if (extractors.length != 1) {
            for (Extractor extractor : extractors) {
                try {
                    if (extractor.sniff(input)) {
                        secondary = extractor;
                        // Rewinds the peek position so the chosen extractor reads from the start
                        // of the data that was only peeked during sniffing.
                        input.peekPosition = 0;
                        break;
                    }
                    failures.add(extractor.getSniffFailureDetails());
                } catch (EOFException e) {
                    // The input ended while sniffing; the next extractor is tried.
                } catch (Throwable e) {
                    // Sniffing may only peek: unless an extractor has been chosen, the read
                    // position must still equal the starting position before the error is
                    // rethrown.
                    Assertions.checkState((Extractor) secondary != null || input.position == position);
                    input.peekPosition = 0;
                    throw e;
                }
                // Each failed or declined attempt must leave the read position unmoved and reset
                // peeking, so the next extractor sniffs the same bytes.
                Assertions.checkState((Extractor) secondary != null || input.position == position);
                input.peekPosition = 0;
            }
            // No extractor accepted: the message lists the candidates as mapped by
            // FunctionAdapter, and the exception carries the collected failure details. With zero
            // candidates the loop runs zero times and this branch is taken too.
            if ((Extractor) secondary == null) {
                String message = "None of the available extractors ("
                        + Joiner.on(", ").join(Lists.transform(ImmutableList.copyOf(extractors),
                        new FunctionAdapter(26)))
                        + ") could read the stream.";
                Objects.requireNonNull(uri);
                ImmutableList details = failures.build();
                throw new UnrecognizedInputFormatException(message, details);
            }
        } else {
            // Exactly one candidate is used without sniffing.
            secondary = extractors[0];
        }
        ((Extractor) secondary).init(output);
    }

    /**
     * A load is in progress while secondary holds a task; release does not clear it.
     */
    public boolean isLoading() {
        return (LoadTask) secondary != null;
    }

    /**
     * Returns the pending line and clears extra so the next call moves on. At end of input it
     * calls OutlinedThrows.noSuchElement and returns null only if that call returns.
     */
    public String readNextLine() throws IOException {
        if (advanceLine()) {
            String line = (String) extra;
            extra = null;
            return line;
        }
        OutlinedThrows.noSuchElement();
        return null;
    }

    /**
     * First tries to apply the key to the focused Flutter text field through its InputConnection,
     * but only while the input method accepts text. If nothing handled it, the event is marked in
     * secondary and sent again to the root view; handleEvent sees the mark and returns false, so
     * the framework processes it. A mark still present after the dispatch means handleEvent was
     * never reached, and it is removed with a warning.
     */
    public void redispatchEvent(KeyEvent event) {
        HashSet redispatched = (HashSet) secondary;
        KeyboardViewDelegate view = (KeyboardViewDelegate) extra;
        if (view != null) {
            io.flutter.plugin.editing.TextInputPlugin textInput = ((FlutterView) view).textInputPlugin;
            boolean acceptingText = textInput.mImm.isAcceptingText();
            boolean handled = false;
            if (acceptingText) {
                InputConnection connection = textInput.lastInputConnection;
                if (connection != null) {
                    if (connection instanceof InputConnectionAdaptor) {
                        InputConnectionAdaptor editableConnection = (InputConnectionAdaptor) connection;
                        SpannableStringBuilder editable = editableConnection.editable;
                        // Only key-down events (action 0, KeyEvent.ACTION_DOWN) edit text; key-up
                        // events fall through to the redispatch below.
                        if (event.getAction() == 0) {
                            // Key codes 21, 22, 19 and 20 are the DPAD left, right, up and down
                            // keys; the shift state is passed along to extend the selection.
                            if (event.getKeyCode() == 21) {
                                handled = editableConnection.handleHorizontalMove(true, event.isShiftPressed());
                            } else if (event.getKeyCode() == 22) {
                                handled = editableConnection.handleHorizontalMove(false, event.isShiftPressed());
                            } else if (event.getKeyCode() == 19) {
                                handled = editableConnection.handleVerticalMove(true, event.isShiftPressed());
                            } else if (event.getKeyCode() == 20) {
                                handled = editableConnection.handleVerticalMove(false, event.isShiftPressed());
                            } else {
                                EditorInfo editorInfo;
                                // Enter (66) or numpad enter (160) in a field without the
                                // multi-line flag 0x20000 runs the editor action taken from the
                                // low byte of imeOptions.
                                if ((event.getKeyCode() == 66 || event.getKeyCode() == 160)
                                        && ((editorInfo = editableConnection.editorInfo).inputType & 0x20000) == 0) {
                                    editableConnection.performEditorAction(editorInfo.imeOptions & 0xff);
                                    handled = true;
                                } else {
                                    int selectionStart = Selection.getSelectionStart(editable);
                                    int selectionEnd = Selection.getSelectionEnd(editable);
                                    int unicodeChar = event.getUnicodeChar();
                                    // Needs a valid selection and a character-producing key;
                                    // getUnicodeChar returns 0 for keys without a character, and
                                    // those keys are not edited here.
                                    if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                                        // Typing replaces any selected range. For selection ends 5
                                        // and 2, min is 2 and max is 5: characters 2 to 4 are
                                        // deleted, the new char is inserted at 2 and the cursor
                                        // moves to 3.
                                        int min = Math.min(selectionStart, selectionEnd);
                                        int max = Math.max(selectionStart, selectionEnd);
                                        // The batch groups the delete, insert and selection change
                                        // into one update for the input method.
                                        editableConnection.beginBatchEdit();
                                        if (min != max) {
                                            editable.delete(min, max);
                                        }
                                        editable.insert(min, String.valueOf((char) unicodeChar));
                                        int cursor = min + 1;
                                        editableConnection.setSelection(cursor, cursor);
                                        editableConnection.endBatchEdit();
                                        handled = true;
                                    }
                                }
                            }
                        }
                    } else {
                        // Connections other than the Flutter adaptor receive the raw event.
                        handled = connection.sendKeyEvent(event);
                    }
                }
            }
            if (!handled) {
                // The mark must be set before dispatching, because handleEvent may run inside
                // dispatchKeyEvent.
                redispatched.add(event);
                ((FlutterView) view).getRootView().dispatchKeyEvent(event);
                if (redispatched.remove(event)) {
                    Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager");
                }
            }
        }
    }

    /**
     * Opens a content URI for chunked reading, with limits of 8 open transfers, the content scheme
     * only and a reported size of at most 33554432 bytes (32 MiB). It reads the display name and
     * size from the provider, registers the stream under a random UUID, and returns that id with
     * the sanitized name, the size and the MIME type. Each refusal goes through
     * TransferErrors.fail with its own code.
     */
    public JSONObject openTransfer(Uri uri) throws IOException, JSONException {
        Context context = (Context) extra;
        ConcurrentHashMap transfers = (ConcurrentHashMap) primary;
        if (transfers.size() < 8) {
            if ("content".equals(uri.getScheme())) {
                Cursor cursor = context.getContentResolver()
                        .query(uri, new String[]{"_display_name", "_size"}, null, null, null);
                String name = "DARK-file";
                // -1 stands for a size the provider did not give; it passes the limit check, and
                // readFileChunk then enforces the limit on the bytes it actually reads.
                long size = -1L;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            if (!cursor.isNull(0)) {
                                name = cursor.getString(0);
                            }
                            if (!cursor.isNull(1)) {
                                size = cursor.getLong(1);
                            }
                        }
                    } catch (Throwable e) {
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                        throw e;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (size <= 33554432L) {
                    String type = context.getContentResolver().getType(uri);
                    if (type == null) {
                        // Providers may report no type; the generic binary type is used then.
                        type = "application/octet-stream";
                    }
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    if (stream != null) {
                        // A random UUID keeps ids of concurrent transfers from colliding and from
                        // being guessed from one another.
                        String transferId = UUID.randomUUID().toString();
                        transfers.put(transferId, new TransferStream(stream));
                        return new JSONObject().put("transfer", transferId).put("name", sanitizeFileName(name))
                                .put("size", size).put("type", type);
                    }
                    TransferErrors.fail("file_unavailable");
                    return null;
                }
                TransferErrors.fail("file_too_large");
                return null;
            }
            TransferErrors.fail("file_uri_not_allowed");
            return null;
        }
        TransferErrors.fail("too_many_files");
        return null;
    }

    public JSONObject nativeLoadPhoneLogin() throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        String stored = ((AppSettingsHolder) primary).app.store.read("native:phone-login");
        if (stored == null) {
            return null;
        }
        return new JSONObject(stored);
    }

    /**
     * Reads up to 196608 bytes (192 KiB) and returns them as Base64 with eof false; when read
     * returns -1 the transfer is closed, and the result is eof true with empty data. Locking on
     * the transfer keeps two concurrent reads of the same id from interleaving. Unknown or already
     * closed ids go to TransferErrors.fail.
     */
    public JSONObject readFileChunk(String transferId) throws IOException, JSONException {
        TransferStream transfer = (TransferStream) ((ConcurrentHashMap) primary).get(transferId);
        if (transfer != null) {
            JSONObject result;
            synchronized (transfer) {
                byte[] chunk = new byte[196608];
                int read = transfer.stream.read(chunk);
                if (read >= 0) {
                    // The running total is checked after each read, whatever size the provider
                    // reported. For example, after 170 full chunks (33423360 bytes) a read of
                    // 131073 bytes brings the total to 33554433, so the transfer is closed and
                    // fails.
                    if ((transfer.bytesRead += read) > 33554432) {
                        closeTransfer(transferId);
                        throw new IOException("file_too_large");
                    }
                    return new JSONObject().put("eof", false)
                            .put("data", Base64.encodeToString(Arrays.copyOf(chunk, read), 2));
                }
                closeTransfer(transferId);
                result = new JSONObject().put("eof", true).put("data", "");
            }
            return result;
        }
        TransferErrors.fail("file_not_found");
        return null;
    }

    /**
     * Cancels the current load with interruption, submits the callback to the loader's executor,
     * and then applies the executor's release action. The callback is submitted before the release
     * runs, so it is already queued whatever the release does to the executor.
     */
    public void release(ReleaseCallback callback) {
        ReleasableExecutor executor = (ReleasableExecutor) primary;
        LoadTask task = (LoadTask) secondary;
        if (task != null) {
            task.cancel(true);
        }
        if (callback != null) {
            executor.execute(new TaggedRunnable(5, callback));
        }
        executor.releaseAction.accept(executor.executor);
    }

    /**
     * Undoes activate for the same setup: abandons focus, then turns Bluetooth routing off and
     * restores the mode and speakerphone values the router saved, each only if the setup had
     * changed it.
     */
    public void deactivate(AudioSetup setup) {
        AudioRouter router = (AudioRouter) secondary;
        AudioManager audioManager = router.audioManager;
        router.abandonFocus();
        if (setup.useBluetooth) {
            router.setBluetoothActive(false);
        }
        if (setup.mode != 0) {
            audioManager.setMode(router.savedMode);
        }
        if (setup.speakerOn) {
            audioManager.setSpeakerphoneOn(router.savedSpeakerOn);
        }
    }

    /**
     * Removes the owner's key and lowers the reference count of its tracker entry while holding
     * the entry's monitor. An owner without a key fails at requireNonNull; a key whose entry is
     * gone is skipped.
     */
    public void releaseKey(ResourceOwner owner) {
        ResourceKey key = (ResourceKey) ((HashMap) primary).remove(owner);
        Objects.requireNonNull(key);
        TrackedEntry entry = (TrackedEntry) ((ResourceTracker) extra).entries.get(key);
        if (entry != null) {
            synchronized (entry) {
                entry.refCount--;
            }
        }
    }

    /**
     * Overwrites the whole stored login state with the JSON text under one fixed key; callers that
     * read first and then write hold challengeLock.
     */
    public void nativeSavePhoneLogin(JSONObject state) throws IOException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        AppSettingsHolder store = (AppSettingsHolder) primary;
        String serialized = state.toString();
        store.app.store.write("native:phone-login", serialized);
    }

    /**
     * Schedules a JobScheduler job that uploads the events of one transport context. The job id is
     * an Adler-32 checksum over the package name, backend name, priority value and extras, so the
     * same context always maps to the same id. Unless force is set, a pending job with that id and
     * an attempt number at least as high is left alone, and nothing is scheduled.
     */
    public void schedule(TransportContext transportContext, int attemptNumber, boolean force) {
        SchedulerConfig config = (SchedulerConfig) secondary;
        Context context = (Context) extra;
        ComponentName serviceComponent = new ComponentName(context, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        Adler32 checksum = new Adler32();
        checksum.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        String backendName = transportContext.backendName;
        checksum.update(backendName.getBytes(Charset.forName("UTF-8")));
        // The priority is fed to the checksum as a 4-byte big-endian int.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        Priority priority = transportContext.priority;
        checksum.update(buffer.putInt(PriorityMapping.toValue(priority)).array());
        byte[] extras = transportContext.extras;
        if (extras != null) {
            checksum.update(extras);
        }
        // The checksum is an unsigned 32-bit value in a long; narrowing it to int turns values
        // above Integer.MAX_VALUE into negative ids.
        int jobId = (int) checksum.getValue();
        if (!force) {
            Iterator<JobInfo> iterator = jobScheduler.getAllPendingJobs().iterator();
            while (iterator.hasNext()) {
                JobInfo info = iterator.next();
                int pendingAttempt = info.getExtras().getInt("attemptNumber");
                if (info.getId() == jobId) {
                    if (pendingAttempt >= attemptNumber) {
                        TransportLog.debug("JobInfoScheduler",
                                "Upload for context %s is already scheduled. Returning...", transportContext);
                        return;
                    }
                    // A matching job with a lower attempt number ends the search; scheduling with
                    // the same id then replaces it.
                    break;
                }
            }
        }
        // Reads the earliest time the backend allows the next request for this backend and
        // priority; no row gives 0.
        Cursor cursor = ((EventStore) primary).getDatabase()
                .rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                new String[]{backendName, String.valueOf(PriorityMapping.toValue(priority))});
        Long nextCallTime;
        try {
            if (cursor.moveToNext()) {
                nextCallTime = cursor.getLong(0);
            } else {
                nextCallTime = 0L;
            }
        } finally {
            cursor.close();
        }
        long nextCall = nextCallTime;
        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);
        // The delay comes from the per-priority config and depends on the next allowed request
        // time and the attempt number.
        builder.setMinimumLatency(config.getScheduleDelay(priority, nextCall, attemptNumber));
        Set flags = ((ConfigValue) config.configs.get(priority)).flags;
        // Network type 2 is NETWORK_TYPE_UNMETERED and 1 is NETWORK_TYPE_ANY.
        if (flags.contains(SchedulerFlag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }
        if (flags.contains(SchedulerFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (flags.contains(SchedulerFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        // The extras carry what is needed to rebuild the context when the job runs; byte extras
        // are stored as Base64 with the default flags.
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt("attemptNumber", attemptNumber);
        bundle.putString("backendName", backendName);
        bundle.putInt("priority", PriorityMapping.toValue(priority));
        if (extras != null) {
            bundle.putString("extras", Base64.encodeToString(extras, 0));
        }
        builder.setExtras(bundle);
        // The delay is computed a second time, only for the log line.
        Object[] args = {transportContext, jobId, config.getScheduleDelay(priority, nextCall, attemptNumber),
                nextCallTime, attemptNumber};
        Log.d("TransportRuntime.".concat("JobInfoScheduler"),
                String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                args));
        jobScheduler.schedule(builder.build());
    }

    /**
     * Needs a Looper on the calling thread, which is handed to the task. It clears any earlier
     * fatal error and allows only one load at a time. The task is created before that check, but
     * it is started and stored only if no load is in progress.
     */
    public void startLoading(Loadable loadable, LoadCallback callback, int defaultMinRetryCount) {
        Looper looper = Looper.myLooper();
        Objects.requireNonNull(looper);
        extra = null;
        long startTimeMs = SystemClock.elapsedRealtime();
        LoadTask task = new LoadTask(this, looper, loadable, callback, defaultMinRetryCount, startTimeMs);
        Assertions.checkState((LoadTask) secondary == null);
        secondary = task;
        task.start();
    }

    /**
     * Cancels pending work, unregisters the device callback and the broadcast receiver only if
     * they were registered, and drops the watcher. A second call finds secondary null and does
     * nothing.
     */
    public void stopCapabilitiesWatcher() {
        AudioCapabilitiesReceiver watcher = (AudioCapabilitiesReceiver) secondary;
        if (watcher != null) {
            watcher.cancelPending();
            AudioDeviceWatcher deviceCallback = watcher.deviceCallback;
            if (deviceCallback != null) {
                watcher.audioManager.unregisterAudioDeviceCallback(deviceCallback);
                watcher.deviceCallback = null;
            }
            watcher.listener = null;
            watcher.active = false;
            if (watcher.receiverRegistered) {
                watcher.context.unregisterReceiver(watcher);
                watcher.receiverRegistered = false;
            }
        }
        this.secondary = null;
    }

    /**
     * Completes the phone-login call challenge in up to three locked phases around one network
     * call. First, the stored state must hold a challenge whose id and recovery flag match the
     * request; a finished result is returned while its session is valid, and otherwise the payload
     * is built once and saved so retries reuse it. Second, unless a response is already stored, it
     * posts the payload without holding the lock and keeps the response only if the ticket is
     * unchanged. Third, it applies the profile, stores the result and drops the response, payload
     * and phrase.
     */
    public JSONObject verifyCallChallenge(JSONObject request)
            throws IOException, GeneralSecurityException, JSONException, HttpStatusException {
        JSONObject state;
        boolean recovery;
        JSONObject payload;
        JSONObject response;
        synchronized (challengeLock) {
            state = nativeLoadPhoneLogin();
            if (state == null || !state.has("challenge") || !request.getString("challenge_id")
                    .equals(state.getJSONObject("challenge").getString("challenge_id"))
                    || request.optBoolean("recovery") != state.getBoolean("recovery")) {
                throw new GeneralSecurityException("challenge_expired");
            }
            // A result from an earlier successful call is reused, but only while isSessionValid
            // accepts it.
            if (state.has("result")) {
                if (!((DispatchHolder) extra).isSessionValid(state.getJSONObject("result"))) {
                    throw new GeneralSecurityException("trusted_device_not_found");
                }
                return ProfileParser.parse(state.getJSONObject("result"));
            }
            recovery = state.getBoolean("recovery");
            payload = state.optJSONObject("payload");
            response = state.optJSONObject("response");
            // The deadline applies only before a response exists; once a response is stored, the
            // challenge may still finish after the deadline.
            if (response == null && System.currentTimeMillis() >= state.getLong("deadline")) {
                throw new GeneralSecurityException("challenge_expired");
            }
            if (recovery) {
                // A non-blank phrase in the request must match the stored one.
                String phrase = request.optString("phrase");
                int length = phrase.length();
                int codePoint;
                // The loop only looks for a non-whitespace code point; an empty or blank phrase
                // skips the comparison, and the stored phrase is used.
                for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                    codePoint = phrase.codePointAt(i);
                    if (!Character.isWhitespace(codePoint)) {
                        // The request phrase is normalized before comparing, so it must equal the
                        // normalized form kept in the state.
                        if (!RecoveryVaults.normalizePhrase(request.getString("phrase"))
                                .equals(state.getString("phrase"))) {
                            throw new GeneralSecurityException("call_challenge_request_mismatch");
                        }
                        break;
                    }
                }
            }
            // The payload is built only when none was saved, so retries send the same registration
            // and proof.
            if (payload == null) {
                payload = new JSONObject().put("challenge_id", request.getString("challenge_id"));
                recoveryProof: {
                    if (recovery) {
                        // Recovery needs the vault from the challenge to derive the proof key.
                        JSONObject vault = state.getJSONObject("challenge").optJSONObject("recovery_vault");
                        if (vault == null) {
                            throw new GeneralSecurityException("recovery_keys_not_backed_up");
                        }
                        String storedPhrase = state.getString("phrase");
                        int length = storedPhrase.length();
                        int codePoint;
                        // A stored phrase that is blank leaves the loop without a break and ends
                        // in recovery_phrase_required.
                        for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                            codePoint = storedPhrase.codePointAt(i);
                            if (!Character.isWhitespace(codePoint)) {
                                JSONObject registration = payload.put("e2ee_registration",
                                        ((DispatchHolder) extra).createPendingIdentity(request.getString("challenge_id")));
                                // The second 32 bytes of the derived material, bytes 32 to 63,
                                // become the base64url proof; the whole array is zeroed in
                                // finally, even if encoding fails.
                                byte[] keys = RecoveryVaults.deriveKey(storedPhrase, vault);
                                String proof;
                                try {
                                    proof = E2eeCrypto.toBase64Url(Arrays.copyOfRange(keys, 32, 64));
                                } finally {
                                    Arrays.fill(keys, (byte) 0);
                                }
                                registration.put("recovery_proof", proof);
                                break recoveryProof;
                            }
                        }
                        throw new GeneralSecurityException("recovery_phrase_required");
                    }
                }
                // Saving the payload before the network call lets a later retry reuse it instead
                // of creating a new pending identity.
                state.put("payload", payload);
                nativeSavePhoneLogin(state);
            }
        }
        if (response == null) {
            ServiceBindings apiContext = (ServiceBindings) secondary;
            String path;
            if (recovery) {
                path = "/api/auth/recovery/call/verify";
            } else {
                path = "/api/auth/call/verify";
            }
            E2eeChatClient authApi = (E2eeChatClient) apiContext.first;
            DarkApplication app = (DarkApplication) apiContext.second;
            if (path.endsWith("/start")) {
                SessionHttpClient messenger = app.messenger;
                synchronized (messenger.store) {
                    messenger.generation += 1L;
                }
            }
            // The post runs outside challengeLock, so other callers of the lock are not blocked
            // during network I/O.
            response = authApi.post(path, payload);
            ProfileParser.parse(response);
            synchronized (challengeLock) {
                JSONObject current = nativeLoadPhoneLogin();
                // If the state was cleared or replaced while the request ran, the ticket no longer
                // matches and the response is dropped.
                if (current == null || !state.getString("ticket").equals(current.optString("ticket"))) {
                    throw new GeneralSecurityException("challenge_expired");
                }
                JSONObject latest = nativeLoadPhoneLogin();
                // Another call may have finished in the meantime; its stored result is returned
                // instead.
                if (latest.has("result")) {
                    if (!((DispatchHolder) extra).isSessionValid(latest.getJSONObject("result"))) {
                        throw new GeneralSecurityException("trusted_device_not_found");
                    }
                    return ProfileParser.parse(latest.getJSONObject("result"));
                }
                // Storing the response lets a retry skip the network call and go straight to the
                // final phase.
                state.put("response", response);
                nativeSavePhoneLogin(state);
            }
        }
        JSONObject existingResult;
        synchronized (challengeLock) {
            // The same ticket check is repeated, because the state may have changed between the
            // two locked sections.
            JSONObject current = nativeLoadPhoneLogin();
            if (current == null || !state.getString("ticket").equals(current.optString("ticket"))) {
                throw new GeneralSecurityException("challenge_expired");
            }
            JSONObject latest = nativeLoadPhoneLogin();
            if (!latest.has("result")) {
                // Only recovery logins have a registration in the payload; other logins pass an
                // empty device id.
                String cryptoDeviceId = recovery
                        ? payload.getJSONObject("e2ee_registration").getString("crypto_device_id") : "";
                ((DispatchHolder) extra).applyProfile(cryptoDeviceId, response, recovery);
                if (recovery) {
                    DispatchHolder client = (DispatchHolder) extra;
                    String userId = response.getString("user_id");
                    String phrase = state.getString("phrase");
                    // After a recovery login the phrase is kept under the restore key for the
                    // returned user id.
                    AppSettingsHolder holder = ((E2eeChatClient) client.secondary).keyStore.holder;
                    String restoreKey = RecoveryVaultStore.keyFor("restore", userId);
                    holder.app.store.write(restoreKey, phrase);
                }
                JSONObject result = ProfileParser.parse(response);
                // With the result stored and the transient fields removed, later calls take the
                // early return for an existing result.
                state.put("result", result);
                state.remove("response");
                state.remove("payload");
                state.remove("phrase");
                nativeSavePhoneLogin(state);
                return result;
            }
            if (!((DispatchHolder) extra).isSessionValid(latest.getJSONObject("result"))) {
                throw new GeneralSecurityException("trusted_device_not_found");
            }
            existingResult = ProfileParser.parse(latest.getJSONObject("result"));
        }
        return existingResult;
    }

    @Override
    public void maybeThrowError() {
        try {
            IOException fatalError = (IOException) this.extra;
            if (fatalError != null) {
                throw fatalError;
            }
            LoadTask task = (LoadTask) this.secondary;
            if (task != null) {
                int minRetryCount = task.minRetryCount;
                IOException currentError = task.currentError;
                if (currentError != null && task.errorCount > minRetryCount) {
                    throw currentError;
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public float getMaxZoom() {
        CameraMetadata metadata = ((CameraHandle) primary).metadata;
        CameraCharacteristics.Key<Float> key = CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM;
        Object fallback = 1.0F;
        CameraMetadataImpl metadataImpl = (CameraMetadataImpl) metadata;
        Object value = metadataImpl.get(key);
        Float maxZoom = (Float) (value != null ? value : fallback);
        float floatValue = maxZoom;
        // A value within two ulps of zero counts as invalid. For 0.0f the ulp is Float.MIN_VALUE
        // and 0 is below twice that, so 1.0 is returned.
        if (Math.abs(floatValue) < Math.ulp(Math.abs(floatValue)) * 2.0) {
            if (Log.isLoggable("CXCP", Log.WARN)) {
                Log.w("CXCP", "Invalid max zoom ratio of " + maxZoom + " detected, defaulting to 1.0f");
            }
            return 1.0F;
        }
        return maxZoom;
    }

    @Override
    public boolean isSupported(StreamConfig config) {
        GraphThreads threads = new GraphThreads();
        GraphDefaults defaults = new GraphDefaults();
        CameraMetadata metadata = (CameraMetadata) this.primary;
        String cameraId = ((CameraMetadataImpl) metadata).cameraId;
        CameraTag cameraTag = new CameraTag(cameraId, 1);
        CameraDevices devices = (CameraDevices) this.extra;
        SurfaceRegistry surfaces = new SurfaceRegistry();
        DeviceManager deviceManager = devices.getDeviceManager();
        DeviceManagerProvider managerProvider = new DeviceManagerProvider(deviceManager);
        EmptyParams emptyParams = EmptyParams.INSTANCE;
        CameraGraph graph = new GraphFactory(threads, defaults, cameraTag, devices, surfaces, managerProvider,
                metadata, null, null).create(0, config, true, null, null, emptyParams, emptyParams);
        GraphTask task = new GraphTask(this, graph, null, 8);
        return (Boolean) Blocking.run(EmptyCoroutineContext.INSTANCE, task);
    }

    @Override
    public ListenableFuture fetchData() {
        return CallbackToFutureAdapter.getFuture(new FetchResolver(2, this));
    }

    @Override
    public void addObserver(Executor executor, Observer observer) {
        synchronized ((HashMap) primary) {
            boolean empty = ((HashMap) primary).isEmpty();
            ((HashMap) primary).put(observer, executor);
            if (empty) {
                CameraXExecutors.mainThreadExecutor().execute(new ObserverToggle(this, 1));
            } else {
                executor.execute(new NotifyTask(17, this, observer));
            }
        }
    }

    @Override
    public Rect getCropRegion() {
        Rect crop = (Rect) this.secondary;
        if (crop == null) {
            return (Rect) extra;
        }
        return crop;
    }

    @Override
    public float getMinZoom() {
        return 1.0F;
    }

    @Override
    public Object get() {
        Objects.requireNonNull((AudioSourceSpec) primary);
        Logger.d("AudioConfigUtil", "Using default AUDIO source: 5");
        Logger.d("AudioConfigUtil", "Using default AUDIO source format: 2");
        AudioProfileProxy profile = (AudioProfileProxy) this.secondary;
        int channelCount = profile.channelCount;
        Logger.d("AudioSrcAdPrflRslvr", "Resolved AUDIO channel count from AudioProfile: " + channelCount);
        int profileSampleRate = profile.sampleRate;
        RatePair rates = SampleRateResolver.resolve(profileSampleRate, channelCount, (Rational) extra);
        int captureRate = rates.captureRate;
        int encodeRate = rates.encodeRate;
        Logger.d("AudioSrcAdPrflRslvr",
                "Using resolved AUDIO sample rate or nearest supported from AudioProfile: Capture sample rate: " + captureRate
                + "Hz. Encode sample rate: " + encodeRate + "Hz. [AudioProfile sample rate: " + profileSampleRate + "Hz]");
        AudioSettingsBuilder settings = new AudioSettingsBuilder();
        Integer unset = -1;
        settings.source = unset;
        settings.captureRate = unset;
        settings.encodeRate = unset;
        settings.channelCount = unset;
        settings.format = unset;
        settings.source = 5;
        settings.format = 2;
        settings.channelCount = channelCount;
        settings.captureRate = captureRate;
        settings.encodeRate = encodeRate;
        return settings.build();
    }

    @Override
    public Object attachCompleter(Completer completer) {
        TaggedRunnable onCancel = new TaggedRunnable(2, this);
        Executor executor = CameraXExecutors.directExecutor();
        CompleterFuture future = completer.future;
        if (future != null) {
            future.addListener(onCancel, executor);
        }
        ((CompleterRef) extra).ref.set(completer);
        return "HandlerScheduledFuture-" + ((Callable) secondary).toString();
    }

    @Override
    public Deferred resetZoom(CaptureControl control) {
        return control.clearParameters(SetsKt.setOf(CaptureRequest.SCALER_CROP_REGION), ControlPriority.DEFAULT);
    }

    @Override
    public Deferred applyZoom(float zoomRatio, CaptureControl control) {
        Rect activeArray = (Rect) this.extra;
        if (Math.abs(zoomRatio) < Math.ulp(Math.abs(zoomRatio)) * 2.0) {
            if (Log.isLoggable("CXCP", Log.WARN)) {
                Log.w("CXCP", "ZoomCompat: Invalid zoom ratio of 0.0f passed in, defaulting to 1.0f");
            }
            zoomRatio = 1.0F;
        }
        float cropWidth = activeArray.width() / zoomRatio;
        float cropHeight = activeArray.height() / zoomRatio;
        float left = (activeArray.width() - cropWidth) / 2.0F;
        float top = (activeArray.height() - cropHeight) / 2.0F;
        // The int casts truncate toward zero; the crop is kept in secondary for getCropRegion.
        Rect crop = new Rect((int) left, (int) top, (int) (left + cropWidth), (int) (top + cropHeight));
        secondary = crop;
        Map parameters = Collections.singletonMap(CaptureRequest.SCALER_CROP_REGION, crop);
        return CaptureControl.setParameters(control, parameters);
    }

    @Override
    public void removeObserver(Observer observer) {
        synchronized ((HashMap) primary) {
            ((HashMap) primary).remove(observer);
            if (((HashMap) primary).isEmpty()) {
                CameraXExecutors.mainThreadExecutor().execute(new ObserverToggle(this, 0));
            }
        }
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryReply reply) {
        AtomicReference activeSink = (AtomicReference) this.secondary;
        StreamHandler handler = (StreamHandler) this.primary;
        EventChannel channel = (EventChannel) this.extra;
        String channelName = channel.name;
        MethodCodec codec = channel.codec;
        String method = codec.decodeMethodCall(message).method;
        if (method.equals("listen")) {
            EventSinkImplementation sink = new EventSinkImplementation(this);
            if ((EventSinkImplementation) activeSink.getAndSet(sink) != null) {
                try {
                    handler.onCancel();
                } catch (RuntimeException e) {
                    Log.e("EventChannel#" + channelName, "Failed to close existing event stream", e);
                }
            }
            try {
                handler.onListen(sink);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } catch (RuntimeException e) {
                // A failed onListen leaves no active sink, so a later cancel reports that no
                // stream exists.
                activeSink.set(null);
                Log.e("EventChannel#" + channelName, "Failed to open event stream", e);
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        } else {
            if (!method.equals("cancel")) {
                reply.reply(null);
                return;
            }
            if ((EventSinkImplementation) activeSink.getAndSet(null) != null) {
                try {
                    handler.onCancel();
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } catch (RuntimeException e) {
                    Log.e("EventChannel#" + channelName, "Failed to close event stream", e);
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            } else {
                reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
            }
        }
    }

    /**
     * Requests audio focus only when the setup asks for a focus mode and the router has no
     * listener yet, then applies Bluetooth, mode and speakerphone from the setup. The request uses
     * focus gain type 1 (AUDIOFOCUS_GAIN), accepts delayed gain, and delivers changes on the
     * router's handler.
     */
    public void activate(AudioSetup setup) {
        AudioRouter router = (AudioRouter) this.secondary;
        AudioManager audioManager = router.audioManager;
        if (setup.focusMode != FocusMode.NONE && router.focusListener == null) {
            // The holder lets the listener be built before it is stored in the holder.
            ListenerHolder holder = new ListenerHolder();
            FocusChangeListener listener = new FocusChangeListener(router, holder);
            holder.listener = listener;
            router.focusListener = listener;
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(1).setContentType(1).build();
            AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(1).setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(true);
            Object focusListener = holder.listener;
            // The holder must carry the listener before it is passed to the builder.
            if (focusListener == null) {
                NullChecks.throwUninitialized("listener");
                throw null;
            }
            AudioFocusRequest request = builder.setOnAudioFocusChangeListener(
                    (AudioManager.OnAudioFocusChangeListener) focusListener, router.handler).build();
            router.focusRequest = request;
            // 0 is AUDIOFOCUS_REQUEST_FAILED; in that case focus is abandoned after the warning.
            if (audioManager.requestAudioFocus(request) == 0) {
                Log.w("t9", "Audio focus refused; the next activate() will ask again.");
                router.abandonFocus();
            }
        }
        if (setup.useBluetooth) {
            router.setBluetoothActive(true);
        }
        int mode = setup.mode;
        // Mode 0 means leave the mode unchanged; deactivate restores the saved mode only for a
        // nonzero mode too.
        if (mode != 0) {
            audioManager.setMode(mode);
        }
        if (setup.speakerOn) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Builds a TransportContext from the backend name in primary, the optional extras in secondary
     * and the priority in extra. Missing fields are listed together: with neither set, the message
     * is "Missing required properties: backendName priority".
     */
    public TransportContext build() {
        String missing;
        if ((String) primary == null) {
            missing = " backendName";
        } else {
            missing = "";
        }
        if ((Priority) extra == null) {
            missing = missing.concat(" priority");
        }
        if (missing.isEmpty()) {
            return new TransportContext((String) primary, (byte[]) secondary, (Priority) extra);
        }
        FunctionAdapter.throwIllegalState("Missing required properties:".concat(missing));
        return null;
    }

    @Override
    public Object execute() {
        UploadScheduler scheduler = (UploadScheduler) this.primary;
        TransportContext transportContext = (TransportContext) this.secondary;
        EventRecord event = (EventRecord) this.extra;
        EventStore eventStore = scheduler.eventStore;
        Objects.requireNonNull(eventStore);
        Priority priority = transportContext.priority;
        String eventName = event.name;
        String backendName = transportContext.backendName;
        Log.d("TransportRuntime.".concat("SQLiteEventStore"),
                "Storing event with priority=" + priority + ", name=" + eventName + " for destination " + backendName);
        eventStore.inTransaction(new PersistTask(eventStore, transportContext, event, 5));
        scheduler.jobScheduler.schedule(transportContext, 1, false);
        return null;
    }

    /**
     * Deletes the stored login only when its challenge id matches, so clearing an old challenge
     * does not erase a newer login.
     */
    public void clearChallenge(String challengeId) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        synchronized (challengeLock) {
            JSONObject state = nativeLoadPhoneLogin();
            if (state != null && state.has("challenge")
                    && challengeId.equals(state.getJSONObject("challenge").optString("challenge_id"))) {
                ((AppSettingsHolder) primary).app.store.delete("native:phone-login");
            }
        }
    }

    /**
     * Cancels the current task without interrupting it; a task must exist.
     */
    public void resumeLoading() {
        LoadTask task = (LoadTask) this.secondary;
        Objects.requireNonNull(task);
        task.cancel(false);
    }

    /**
     * Deletes the stored login whatever challenge it holds, under the same lock as the challenge
     * flow.
     */
    public void clearPhoneLogin() throws NoSuchAlgorithmException {
        synchronized (challengeLock) {
            ((AppSettingsHolder) primary).app.store.delete("native:phone-login");
        }
    }

    @Override
    public EncoderConfig registerEncoder(Class type, ObjectEncoder encoder) {
        ((HashMap) primary).put(type, encoder);
        ((HashMap) secondary).remove(type);
        return this;
    }

    /**
     * Removes the stream and closes it, then removes any matching entry from secondary;
     * TransferErrors is notified only when that entry existed. An unknown id does nothing.
     */
    public void closeTransfer(String transferId) {
        TransferStream transfer = (TransferStream) ((ConcurrentHashMap) primary).remove(transferId);
        if (transfer != null) {
            try {
                transfer.stream.close();
            } catch (IOException e) {
                // Closing is best effort.
            }
        }
        if (((ConcurrentHashMap) secondary).remove(transferId) == null) {
            return;
        }
        TransferErrors.onTransferReleased();
    }

    /**
     * Finds metadata keys whose value equals the string resource, loads each key as a class and
     * keeps those that implement StartupInitializer. It then initializes every class collected in
     * secondary, including ones added by earlier calls, with one shared in-progress set for cycle
     * detection. Null metadata does nothing, and a class that cannot be found becomes a
     * StartupException.
     */
    public void discoverAndInitialize(Bundle metadata) {
        HashSet discovered = (HashSet) this.secondary;
        String startupValue = ((Context) extra).getString(2131558427);
        if (metadata != null) {
            try {
                HashSet initializing = new HashSet<>();
                for (String key : metadata.keySet()) {
                    // getString with a null default yields null for missing or non-string values,
                    // and equals(null) is false.
                    if (startupValue.equals(metadata.getString(key, null))) {
                        Class<StartupInitializer> initializerType = StartupInitializer.class;
                        Class component = Class.forName(key);
                        if (initializerType.isAssignableFrom(component)) {
                            discovered.add(component);
                        }
                    }
                }
                for (Class component : (HashSet<Class>) discovered) {
                    doInitialize(component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    @Override
    public String toString() {
        // Kind 23 prints its identity hash in hex; other kinds use Object.toString.
        switch (kind) {
            case 23:
                return new StringBuilder(128).append("FragmentManager{")
                        .append(Integer.toHexString(System.identityHashCode(this))).append(" in ").append("null")
                        .append("}}").toString();
            default:
                return super.toString();
        }
    }

    /**
     * Forwards only when changed is true; null hosts are skipped.
     */
    public void dispatchWindowModeChanged(boolean changed) {
        for (NavHost host : (List<NavHost>) ((LoaderHost) secondary).getAll()) {
            if (host != null && changed) {
                host.childManager.dispatchWindowModeChanged(true);
            }
        }
    }

    public void dispatchPipModeChanged(boolean changed) {
        for (NavHost host : (List<NavHost>) ((LoaderHost) secondary).getAll()) {
            if (host != null && changed) {
                host.childManager.dispatchPipModeChanged(true);
            }
        }
    }

    /**
     * Forwards the semantics action to the engine through the FlutterJNI kept in secondary.
     */
    public void dispatchSemanticsAction(int virtualViewId, SemanticsAction action) {
        ((FlutterJNI) secondary).dispatchSemanticsAction(virtualViewId, action);
    }

    public void dispatchSemanticsAction(int virtualViewId, SemanticsAction action, Serializable args) {
        ((FlutterJNI) secondary).dispatchSemanticsAction(virtualViewId, action, args);
    }

    /**
     * Initializes in depth-first order and caches the results: a cached component returns its
     * stored result. Otherwise the component is marked in progress, built with its no-argument
     * constructor, its uncached dependencies are initialized first, and its result is created from
     * the context and cached. If A depends on B and B on A, initializing A marks A, recurses into
     * B, reaches A again and throws the cycle error.
     */
    public Object doInitialize(Class component, HashSet initializing) {
        HashMap initialized = (HashMap) this.primary;
        boolean tracing = Tracing.isEnabled();
        Object result;
        try {
            if (tracing) {
                Trace.beginSection(Tracing.truncateLabel(component.getSimpleName()));
            }
            if (initializing.contains(component)) {
                String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
                throw new IllegalStateException(message);
            }
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    StartupInitializer initializer = (StartupInitializer) component.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                doInitialize(dependency, initializing);
                            }
                        }
                    }
                    result = initializer.create((Context) extra);
                    initializing.remove(component);
                    initialized.put(component, result);
                } catch (Throwable e) {
                    throw new StartupException(e);
                }
            } else {
                result = initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }

    /**
     * Returns -1 before init has created an input.
     */
    public long getCurrentInputPosition() {
        ExtractorInput input = (ExtractorInput) this.extra;
        if (input != null) {
            return input.position;
        }
        return -1L;
    }

    /**
     * Sets only the kind; the caller fills the slots by hand.
     */
    public SessionHub(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Stores the three objects in order as primary, secondary and extra.
     */
    public SessionHub(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        primary = first;
        secondary = second;
        extra = third;
    }

    /**
     * The first object goes to extra, the second to primary and the third to secondary, an order
     * different from the other four-argument constructor.
     */
    public SessionHub(Object first, Object second, Object third, int kind, boolean unused) {
        this.kind = kind;
        extra = first;
        primary = second;
        secondary = third;
    }

    public SessionHub(int kind, Object first) {
        this.kind = kind;
        primary = first;
    }

    /**
     * Kind 8 keeps the context and the handler. Any other kind builds a route state, an
     * AudioRouter with two route callbacks, and a nested kind-8 instance.
     */
    public SessionHub(Context context, Handler mainHandler, int kind) {
        this.kind = kind;
        switch (kind) {
            case 8 -> {
                extra = context;
                primary = mainHandler;
            }
            default -> {
                primary = new RouteState(1);
                secondary = new AudioRouter(context, mainHandler, new RouteCallback(this, 0), new RouteCallback(this, 1));
                extra = new SessionHub(context, mainHandler, 8);
            }
        }
    }

    /**
     * Kind 19 backs openTransfer, readFileChunk and closeTransfer: two concurrent maps of
     * transfers, plus the activity used as the context.
     */
    public SessionHub(MainActivity activity) {
        kind = 19;
        primary = new ConcurrentHashMap<>();
        secondary = new ConcurrentHashMap<>();
        extra = activity;
    }

    /**
     * Kind 20 fills in the default library and asset names when they are null.
     */
    public SessionHub(String libraryName, String assetsPath, String third) {
        kind = 20;
        primary = libraryName == null ? "libapp.so" : libraryName;
        secondary = assetsPath == null ? "flutter_assets" : assetsPath;
        extra = third;
    }

    public SessionHub(AudioSourceSpec source, AudioProfileProxy audioProfile, Rational resolution) {
        kind = 6;
        primary = source;
        secondary = audioProfile;
        extra = resolution;
    }

    /**
     * Keeps the application context rather than the given one, so a short-lived context is not
     * retained.
     */
    public SessionHub(Context context) {
        kind = 0;
        extra = context.getApplicationContext();
        secondary = new HashSet<>();
        primary = new HashMap<>();
    }

    /**
     * Kind 13 reads the sensor's active array once; applyZoom crops inside it, and a camera
     * without it fails here.
     */
    public SessionHub(CameraHandle characteristics) {
        kind = 13;
        primary = characteristics;
        CameraMetadata metadata = characteristics.metadata;
        CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        Object activeArray = ((CameraMetadataImpl) metadata).get(key);
        Objects.requireNonNull(activeArray);
        extra = (Rect) activeArray;
    }

    /**
     * Kind 4 registers itself as the accessibility channel's handler and keeps the JNI for
     * dispatchSemanticsAction.
     */
    public SessionHub(BinaryMessenger binaryMessenger, FlutterJNI flutterJNI) {
        kind = 4;
        AccessibilityHandler handler = new AccessibilityHandler(2, this);
        BasicMessageChannel channel = new BasicMessageChannel(binaryMessenger, "flutter/accessibility", StandardMessageCodec.INSTANCE, null);
        primary = channel;
        channel.setMessageHandler(handler);
        secondary = flutterJNI;
    }

    /**
     * Kind 28 offers every key event to the embedder and channel responders, and becomes the
     * keyboard channel's handler.
     */
    public SessionHub(KeyboardViewDelegate caller) {
        kind = 28;
        secondary = new HashSet<>();
        extra = caller;
        FlutterView view = (FlutterView) caller;
        primary = new Responder[]{new KeyEmbedderResponder(view.getBinaryMessenger()),
                new KeyChannelResponder(new KeyEventChannel(view.getBinaryMessenger()))};
        new KeyboardChannel(view.getBinaryMessenger()).handler = this;
    }

    /**
     * Appends a silence trimmer and a speed changer at unit speed and pitch after the given
     * stages. With 2 stages the chain has 4 entries, with the trimmer at index 2 and the speed
     * changer at index 3.
     */
    public SessionHub(AudioProcessor[] stages) {
        kind = 14;
        SilenceSkippingAudioProcessor trimmer = new SilenceSkippingAudioProcessor();
        SonicAudioProcessor speedChanger = new SonicAudioProcessor();
        speedChanger.speed = 1.0F;
        speedChanger.pitch = 1.0F;
        AudioFormatSpec notSet = AudioFormatSpec.NOT_SET;
        speedChanger.inputFormat = notSet;
        speedChanger.outputFormat = notSet;
        speedChanger.pendingInputFormat = notSet;
        speedChanger.pendingOutputFormat = notSet;
        speedChanger.outputBuffer = speedChanger.buffer = AudioProcessor.EMPTY_BUFFER;
        speedChanger.pendingSampleRate = -1;
        AudioProcessor[] chain = new AudioProcessor[stages.length + 2];
        primary = chain;
        System.arraycopy(stages, 0, chain, 0, stages.length);
        secondary = trimmer;
        extra = speedChanger;
        chain[stages.length] = trimmer;
        chain[stages.length + 1] = speedChanger;
    }

    /**
     * Kind 17 starts with no active sink.
     */
    public SessionHub(EventChannel channel, StreamHandler handler) {
        kind = 17;
        extra = channel;
        secondary = new AtomicReference<>(null);
        primary = handler;
    }

    /**
     * Kind 1 loads on a single thread whose name prefix carries the given name; release applies
     * ExecutorRelease to that executor.
     */
    public SessionHub(String threadName) {
        this(1, new ReleasableExecutor(
                Executors.newSingleThreadExecutor(new PrefixThreadFactory("ExoPlayer:Loader:".concat(threadName), 1)),
                new ExecutorRelease(10)));
    }

    /**
     * Kind 15 maps each owner to its key for releaseKey.
     */
    public SessionHub(ResourceTracker tracker, ResourceKey target) {
        kind = 15;
        extra = tracker;
        primary = new HashMap<>();
        secondary = target;
    }

    /**
     * Kind 25 serves the queued lines before reading from the reader.
     */
    public SessionHub(ArrayDeque extraLines, BufferedReader reader) {
        kind = 25;
        secondary = extraLines;
        primary = reader;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable propagates
        // unchanged; callers write throw sneakyThrow(e) so the statement still ends their flow.
        throw (T) thrown;
    }
}
