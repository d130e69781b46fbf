/*
 * Carries one deferred action as an integer kind plus three untyped object slots, so a single
 * Runnable type can be posted to executors and handlers for many unrelated jobs. run() switches on
 * kind, casts the slots to the types that branch expects, and does the work: audio recording and
 * track release, camera request submission, codec stop and restart, preview and renderer
 * initialization, font loading, method-channel replies and events, media-period queue updates,
 * video encoder session setup, connection failure, playback frames and surface-update
 * cancellation. The constructors fix how arguments map to slots. The kind chosen at construction
 * must agree with the objects stored, because a mismatch only shows up as a ClassCastException
 * once run() executes.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.util.Range;
import android.util.Size;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import su.dordevex.messenger.MainActivity;

/**
 * All four fields are final, so a task handed to another thread sees them fully set without extra
 * synchronization. The meaning of each slot depends entirely on kind.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 23 have their own cases, and any other value falls
     * to the default branch, which cancels a surface update.
     */
    public final int kind;
    /**
     * For most kinds this slot holds the owner or target object, but kinds 0 and 13 keep a
     * Throwable here instead.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the sink, request and callback in that slot order. Only kinds 4 and 5 read the slots
     * as RequestSink, RequestMetadata and a callback, so callers pass one of those two values.
     */
    public DispatchTask(RequestSink requestSink, RequestFactory requestFactory, RequestMetadata request, Object callback, int kind) {
        this.kind = kind;
        this.first = requestSink;
        this.second = request;
        this.third = callback;
    }

    /**
     * Fixes kind 8: run() initializes the session's controller with the dynamic range and then
     * completes the callback.
     */
    public DispatchTask(PreviewSession surface, DynamicRange id, Completer callback) {
        Map entry = Collections.EMPTY_MAP;
        this.kind = 8;
        this.first = surface;
        this.second = id;
        this.third = callback;
    }

    /**
     * Fixes kind 10, the renderer counterpart of kind 8, with the same init-then-complete flow.
     */
    public DispatchTask(SurfaceRenderer renderer, DynamicRange id, Completer callback) {
        Map entry = Collections.EMPTY_MAP;
        this.kind = 10;
        this.first = renderer;
        this.second = id;
        this.third = callback;
    }

    /**
     * Fixes kind 13 with a different slot order: the cause goes to first, the handler to second
     * and the message to third, and case 13 reads them back in that arrangement.
     */
    public DispatchTask(CodecOutputHandler handler, int i, String message, Throwable cause) {
        this.kind = 13;
        this.second = handler;
        this.third = message;
        this.first = cause;
    }

    /**
     * General form: the first, second and third arguments land in the matching slots, and the last
     * argument becomes kind, so argument order must match the casts in the chosen case.
     */
    public DispatchTask(Object otherFiles, Object versionedRuntimeLibProto, Object callback, int callback2) {
        this.kind = callback2;
        this.first = otherFiles;
        this.second = versionedRuntimeLibProto;
        this.third = callback;
    }

    @Override
    public void run() {
        // Each case declares its own locals and ends with break, except where a return leaves
        // run() early (cases 18 and 20).
        switch (this.kind) {
            case 0:
                Throwable throwable = (Throwable) this.first;
                ResultListener callback = (ResultListener) this.second;
                List value = (List) this.third;
                // A non-null throwable wins: the list is ignored and only onError is called.
                // Otherwise onSuccess gets the list, even when it is null.
                if (throwable != null) {
                    callback.callback.onError(throwable);
                } else {
                    callback.callback.onSuccess(value);
                }
                break;
            case 1:
                AudioRecordSession audioFrameHandler = (AudioRecordSession) this.first;
                Executor audioRecordCallback = (Executor) this.second;
                ViewUtils callback1 = (ViewUtils) this.third;
                // The branch depends on the enum's ordinal, not its name, so reordering the state
                // constants changes behavior. Ordinal 0 stores the executor and callback, ordinals
                // 1 and 2 go to AssertionErrors.fail, and any other ordinal leaves the session
                // unchanged.
                switch (audioFrameHandler.state.ordinal()) {
                    case 0:
                        audioFrameHandler.callbackExecutor = audioRecordCallback;
                        audioFrameHandler.callback = callback1;
                        break;
                    case 1:
                    case 2:
                        AssertionErrors.fail("The audio recording callback must be registered before the audio source is started.");
                        break;
                }
                break;
            case 2:
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                AudioReleaseCallback callback2 = (AudioReleaseCallback) this.third;
                // flush() runs before release() so queued audio is discarded first. The finally
                // block runs even if either call throws, so the bookkeeping below is not skipped.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // Posts the release callback only while the handler's looper thread is still
                    // alive, since a message posted to a dead looper would never be delivered.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new PostedTask(7, callback2));
                    }
                    // The pending-release counter and the executor are shared across tasks and
                    // guarded by this lock. When the last pending release finishes (for example,
                    // two pending: 2 to 1, then 1 to 0), the executor is shut down and cleared, so
                    // a later release needs a new one.
                    synchronized (AudioReleaseState.lock) {
                        if (--AudioReleaseState.pendingReleases == 0) {
                            ExecutorService releaseExecutor = AudioReleaseState.executor;
                            releaseExecutor.shutdown();
                            AudioReleaseState.executor = null;
                        }
                    }
                }
                break;
            case 3:
                AudioStreamHolder audioStream = (AudioStreamHolder) this.first;
                AudioCallback audioCallback = (AudioCallback) this.second;
                SerialExecutor audioExecutor = (SerialExecutor) this.third;
                StreamState restorable = audioStream.stream;
                // The callback may only be changed before the stream starts and while it is not
                // released; either check throws before any field is touched.
                Preconditions.checkState("AudioStream can not be started when setCallback.", !restorable.started.get());
                restorable.ensureNotReleased();
                restorable.callback = audioCallback;
                restorable.callbackExecutor = audioExecutor;
                // On API 29 and later the platform recording callback is re-registered so it uses
                // the new executor. Below 29 only the callback and executor fields change.
                if (Build.VERSION.SDK_INT >= 29) {
                    PlatformCallback plugin = restorable.platformCallback;
                    if (plugin != null) {
                        AudioPlatform.unregisterRecordingCallback(restorable.handle, plugin);
                    }
                    // The old callback object is unregistered but kept in the field, so it is
                    // reused. A new one is created only the first time.
                    if (restorable.platformCallback == null) {
                        restorable.platformCallback = new PlatformCallback(restorable);
                    }
                    AudioPlatform.registerRecordingCallback(restorable.handle, audioExecutor, restorable.platformCallback);
                }
                break;
            case 4:
                RequestSink requestSink = (RequestSink) this.first;
                RequestMetadata request = (RequestMetadata) this.second;
                RequestCallback cameraRequest = (RequestCallback) this.third;
                // Kind 4 builds the platform request from the metadata and submits it with a
                // normal callback. Kind 5 below builds it the same way but routes it through
                // submitFailure.
                requestSink.submit(RequestFactory.build(request), cameraRequest);
                break;
            case 5:
                RequestSink requestSink2 = (RequestSink) this.first;
                RequestMetadata request2 = (RequestMetadata) this.second;
                FailureCallback requestSent = (FailureCallback) this.third;
                requestSink2.submitFailure(RequestFactory.build(request2), requestSent);
                break;
            case 6:
                ArrayList cameraList = (ArrayList) this.first;
                TaskOptions taskContext = (TaskOptions) this.second;
                String cameraDevice = (String) this.third;
                try {
                    // Linear search for the first entry whose key equals the given id. Later
                    // entries with the same key are ignored, and with no match nothing is applied.
                    Object match = null;
                    int count = cameraList.size();
                    for (int index = 0; index < count; index++) {
                        Object candidate = cameraList.get(index);
                        if (Equality.areEqual(((KeyedReceiver) candidate).key(), cameraDevice)) {
                            match = candidate;
                            break;
                        }
                    }
                    KeyedReceiver transform = (KeyedReceiver) match;
                    if (transform != null) {
                        OptionsReceiver receiver = transform.receiver();
                        if (receiver != null) {
                            receiver.accept(taskContext);
                        }
                    }
                } catch (IllegalArgumentException ignored) {
                    // nothing to apply the options to
                }
                break;
            case 7:
                E2eeChatClient e2eeChatClient = (E2eeChatClient) this.first;
                String userId = (String) this.second;
                String owner = (String) this.third;
                try {
                    // The vault is read before the owner and hasVault checks. A failure here, or a
                    // missing field in the getString calls below, throws an Exception that lands
                    // in the catch and publishes "pending".
                    JSONObject recordStoreProto = e2eeChatClient.recoveryStore.vaultFor(userId);
                    // Runs only while the owner is still the signed-in one and the user's recovery
                    // vault is known.
                    if (owner.equals(e2eeChatClient.ownerKey())) {
                        if (e2eeChatClient.recoveryStore.hasVault(userId)) {
                            // The rewrap request targets the recovery vault's device and crypto
                            // ids plus its agreement key, and flags account recovery. The result
                            // is read only for its "skipped" count.
                            JSONObject body = e2eeChatClient.rewrapHistory(new JSONObject()
                                    .put("target_device_id", recordStoreProto.getString("vault_id"))
                                    .put("target_crypto_device_id", recordStoreProto.getString("crypto_device_id"))
                                    .put("target_agreement_key", recordStoreProto.getJSONObject("agreement_key"))
                                    .put("account_recovery", true));
                            // The owner is checked again after the rewrap, so sync state is only
                            // published if it still matches. Skipped 3 publishes
                            // ("partial", 3), and skipped 0 publishes ("complete", 0).
                            if (owner.equals(e2eeChatClient.ownerKey())) {
                                e2eeChatClient.syncOwner = owner;
                                e2eeChatClient.lastSyncMillis = System.currentTimeMillis();
                                // optInt returns 0 when "skipped" is absent, so a response without
                                // it counts as "complete". The sync owner and timestamp are
                                // updated only on this path.
                                e2eeChatClient.publishSyncState(owner, body.optInt("skipped") > 0 ? "partial" : "complete", body.optInt("skipped"));
                            }
                        }
                    }
                } catch (Exception unused2) {
                    // Any failure, including one thrown by rewrapHistory, is reported as "pending"
                    // with a count of 0 rather than rethrown.
                    e2eeChatClient.publishSyncState(owner, "pending", 0);
                } finally {
                    // Clearing the running flag in finally lets a later sync start whether this
                    // one published, skipped or failed.
                    e2eeChatClient.syncRunning.set(false);
                }
                break;
            case 8:
                PreviewSession previewSession = (PreviewSession) this.first;
                DynamicRange previewTarget = (DynamicRange) this.second;
                Map entry = Collections.EMPTY_MAP;
                Completer callback3 = (Completer) this.third;
                // Only a RuntimeException is turned into a failed completer. An Error propagates
                // out of run() and leaves the completer unset.
                try {
                    previewSession.controller.init(previewTarget);
                    callback3.set(null);
                } catch (RuntimeException failure) {
                    callback3.setException(failure);
                }
                break;
            case 9:
                PreviewSession previewSession2 = (PreviewSession) this.first;
                Runnable imageToRotate = (Runnable) this.second;
                Runnable notExpectRotation = (Runnable) this.third;
                // The ready flag is read when the task runs, not when it was created, so the
                // choice between the two runnables reflects the session's state at that moment.
                if (previewSession2.ready) {
                    imageToRotate.run();
                } else {
                    notExpectRotation.run();
                }
                break;
            case 10:
                SurfaceRenderer surfaceRenderer = (SurfaceRenderer) this.first;
                DynamicRange notExpected = (DynamicRange) this.second;
                Map entry2 = Collections.EMPTY_MAP;
                Completer oneOfEncodeResultError = (Completer) this.third;
                // Same pattern as kind 8: success completes with null, and a RuntimeException
                // becomes the completer's failure.
                try {
                    surfaceRenderer.controller.init(notExpected);
                    oneOfEncodeResultError.set(null);
                } catch (RuntimeException failure2) {
                    oneOfEncodeResultError.setException(failure2);
                }
                break;
            case 11:
                SurfaceRenderer surfaceRenderer2 = (SurfaceRenderer) this.first;
                Runnable view = (Runnable) this.second;
                Runnable hasStickerId = (Runnable) this.third;
                // As in kind 9, active is checked at run time, and exactly one of the two
                // runnables is invoked.
                if (surfaceRenderer2.active) {
                    view.run();
                } else {
                    hasStickerId.run();
                }
                break;
            case 12:
                EmojiInitializer emojiInitializer = (EmojiInitializer) this.first;
                FontCallback callback4 = (FontCallback) this.second;
                ThreadPoolExecutor executor2 = (ThreadPoolExecutor) this.third;
                try {
                    // A null provider is turned into a RuntimeException so it reaches the same
                    // catch as any load failure.
                    FontProvider fontProvider = FontProviderLoader.create(emojiInitializer.context);
                    if (fontProvider != null) {
                        FontRequestWorker fontRequestWorker = (FontRequestWorker) fontProvider.worker;
                        // The worker's executor is set under its lock before load() is called, so
                        // loading work uses the supplied pool.
                        synchronized (fontRequestWorker.lock) {
                            fontRequestWorker.executor = executor2;
                        }
                        fontProvider.worker.load(new ExecutorCallback(callback4, executor2));
                    } else {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                } catch (Throwable th) {
                    callback4.onFailed(th);
                    executor2.shutdown();
                }
                break;
            case 13:
                CodecOutputHandler instance = (CodecOutputHandler) this.second;
                String ctx = (String) this.third;
                Throwable info = (Throwable) this.first;
                // Message and cause are wrapped together into one CodecError and passed to the
                // handler.
                instance.reportError(new CodecError(ctx, info));
                break;
            case 14:
                CodecSession codecSession = (CodecSession) this.first;
                ArrayList resultCallback = (ArrayList) this.second;
                Runnable runnable = (Runnable) this.third;
                // In the ERROR state the codec is not touched at all, but the runnable and state
                // handling below still run.
                if (codecSession.state != CodecState.ERROR) {
                    if (!resultCallback.isEmpty()) {
                        Logger.d(codecSession.tag, "encoded data and input buffers are returned");
                    }
                    // Surface input without either stop quirk is stopped only when a stop is
                    // pending and is otherwise flushed. In both cases it is marked stopped so the
                    // later flushCodec() is skipped. Other inputs are stopped and leave the
                    // stopped flag as it was.
                    if (codecSession.input instanceof SurfaceCodec && !codecSession.quirkStop
                            && QuirkRegistry.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        if (codecSession.stopPending) {
                            Logger.d(codecSession.tag, "mMediaCodec.stop()");
                            codecSession.mediaCodec.stop();
                        } else {
                            Logger.d(codecSession.tag, "mMediaCodec.flush()");
                            codecSession.mediaCodec.flush();
                        }
                        codecSession.stopped = true;
                    } else {
                        Logger.d(codecSession.tag, "mMediaCodec.stop()");
                        codecSession.mediaCodec.stop();
                    }
                }
                runnable.run();
                // The state is read after the runnable runs, so changes the runnable makes are
                // honored.
                CodecState state = codecSession.state;
                // Example: with PENDING_START_PAUSED and not stopped, the codec is flushed, set to
                // CONFIGURED, started and then paused. With PENDING_RELEASE it is released and
                // none of that happens.
                if (state == CodecState.PENDING_RELEASE) {
                    codecSession.release();
                } else {
                    if (!codecSession.stopped) {
                        codecSession.flushCodec();
                    }
                    codecSession.setState(CodecState.CONFIGURED);
                    if (state == CodecState.PENDING_START || state == CodecState.PENDING_START_PAUSED) {
                        codecSession.startCodec();
                        if (state == CodecState.PENDING_START_PAUSED) {
                            codecSession.pauseCodec();
                        }
                    }
                }
                break;
            case 15:
                BufferProvider bufferProvider = (BufferProvider) this.first;
                Observer component = (Observer) this.second;
                Executor subscriber = (Executor) this.third;
                Map subscriberMap = bufferProvider.subscribers;
                // put replaces any executor already stored for the same observer. The current
                // state is then delivered at once on the subscriber's own executor.
                subscriberMap.put(component, subscriber);
                ProviderState providerState = bufferProvider.state;
                subscriber.execute(new TaskRunnable(6, component, providerState));
                break;
            case 16:
                CodecCallback encoderRegistry = (CodecCallback) this.first;
                Executor callbackHandler = (Executor) this.second;
                CodecOutputHandler codecRunnable = (CodecOutputHandler) this.third;
                CodecSession outputHandler = encoderRegistry.session;
                // Callbacks are dropped once the session is in ERROR.
                if (outputHandler.state != CodecState.ERROR) {
                    try {
                        // A null handler throws NullPointerException, which the catch below does
                        // not cover. Only a rejection from the executor is logged instead of
                        // thrown.
                        Objects.requireNonNull(codecRunnable);
                        callbackHandler.execute(new HandlerRunnable(codecRunnable, 1));
                    } catch (RejectedExecutionException rejected) {
                        Logger.w(outputHandler.tag, "Unable to post to the supplied executor.", rejected);
                    }
                }
                break;
            case 17:
                MainActivity cameraRegistry = (MainActivity) this.first;
                MethodChannelResult camera12 = (MethodChannelResult) this.second;
                String str = (String) this.third;
                // The message is passed as both the error code and the error message. Nothing is
                // sent once the activity is destroyed.
                if (!cameraRegistry.destroyed) {
                    camera12.error(str, str, null);
                }
                break;
            case 18:
                MainActivity mainActivity = (MainActivity) this.first;
                String str2 = (String) this.second;
                String str3 = (String) this.third;
                // Events are sent only while a sink is attached and the activity is not destroyed.
                if (mainActivity.eventSink != null && !mainActivity.destroyed) {
                    EventDispatcher eventSink = mainActivity.eventSink;
                    Map.Entry[] entries = {new AbstractMap.SimpleEntry<>("name", str2),
                            new AbstractMap.SimpleEntry<>("data", str3)};
                    HashMap map = new HashMap<>(2);
                    for (int i = 0; i < 2; i++) {
                        Map.Entry pair = entries[i];
                        Object key = pair.getKey();
                        // A null name or data throws NullPointerException, so a task built with
                        // either one null aborts before sending.
                        Objects.requireNonNull(key);
                        Object entryValue = pair.getValue();
                        Objects.requireNonNull(entryValue);
                        if (map.put(key, entryValue) != null) {
                            Errors.illegalArgument(StringConcat.of("duplicate key: ", key));
                            return;
                        }
                    }
                    // The listener receives a read-only two-entry map of name and data.
                    eventSink.send(Collections.unmodifiableMap(map));
                }
                break;
            case 19:
                PeriodOwner periodOwner = (PeriodOwner) this.first;
                PeriodSource periodSource = (PeriodSource) this.second;
                MediaPeriodId readingPeriod = (MediaPeriodId) this.third;
                DefaultAnalyticsCollector analyticsCollector = periodOwner.analyticsCollector;
                List queue = periodSource.periods();
                MediaPeriodQueueTracker queueTracker = analyticsCollector.mediaPeriodQueueTracker;
                Player player = analyticsCollector.player;
                // The media-period queue is replaced with a copy of the source's periods. With an empty
                // list, the previous period ids are kept.
                queueTracker.mediaPeriodQueue = ImmutableList.copyOf(queue);
                if (!queue.isEmpty()) {
                    queueTracker.playingMediaPeriod = (MediaPeriodId) queue.get(0);
                    queueTracker.readingMediaPeriod = readingPeriod;
                }
                // The current player period is computed only when unset. An existing value is kept
                // even after the queue changes.
                if (queueTracker.currentPlayerMediaPeriod == null) {
                    queueTracker.currentPlayerMediaPeriod = MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(player, queueTracker.mediaPeriodQueue, queueTracker.playingMediaPeriod, queueTracker.period);
                }
                // The player must be an ExoPlayerImpl for this cast, and its timeline refreshes
                // the timelines of all tracked periods.
                ExoPlayerImpl playerController = (ExoPlayerImpl) player;
                queueTracker.updateMediaPeriodTimelines(playerController.timeline());
                break;
            case 20:
                RecorderOwner recorderOwner = (RecorderOwner) this.first;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.second;
                SurfaceTarget oneOfServerTransceiverTarget = (SurfaceTarget) this.third;
                // An already-serviced request skips everything and goes straight to the "Ignore"
                // log below.
                if (!surfaceRequest.pending.future.isDone()) {
                    VideoEncoderSession currentSession = recorderOwner.registry.session;
                    boolean alreadyConfigured = false;
                    // Ordinals 0, 2 and 4 always reconfigure, ordinals 1 and 3 keep the session
                    // only if it was built for this same request object and the registry is not
                    // cancelled, and any other ordinal throws.
                    switch (((EncoderSessionState) currentSession.state).ordinal()) {
                        case 0:
                        case 2:
                        case 4:
                            break;
                        case 1:
                        case 3:
                            // keep a session already set up for this request unless the registry reports otherwise
                            alreadyConfigured = (SurfaceRequest) currentSession.request == surfaceRequest
                                    && !recorderOwner.registry.isCancelled();
                            break;
                        default:
                            throw new IllegalStateException("State " + (EncoderSessionState) currentSession.state + " is not handled");
                    }
                    if (!alreadyConfigured) {
                        CameraRegistry cameraRegistry1 = recorderOwner.registry;
                        // A fresh session is built on every reconfigure, using the registry's
                        // factory and both executors.
                        VideoEncoderSession videoEncoderSession = new VideoEncoderSession(cameraRegistry1.encoderFactory, cameraRegistry1.sequentialExecutor, cameraRegistry1.executor);
                        MediaSpec mediaSettings = (MediaSpec) CameraRegistry.unwrap(recorderOwner.registry.profileSpec);
                        DynamicRange dynamicRange = surfaceRequest.dynamicRange;
                        CodecProfile codecProfile = MimeInfoResolver.resolve(recorderOwner.registry.mode, dynamicRange, mediaSettings);
                        VideoSpec profileSet = mediaSettings.videoSettings;
                        Size streamSpec = surfaceRequest.resolution;
                        Range timebase = surfaceRequest.range;
                        VideoProfileProxy encoderProfile = codecProfile.encoderProfile;
                        FormatFactory videoFormatFactory;
                        // With an encoder profile available, the format comes from that profile
                        // plus the request's size, range and target. Otherwise FallbackFormat
                        // builds it from the same inputs without a profile.
                        if (encoderProfile != null) {
                            ProfileFormat profileFormat = new ProfileFormat();
                            videoFormatFactory = profileFormat;
                            profileFormat.mimeType = codecProfile.mimeType;
                            profileFormat.target = oneOfServerTransceiverTarget;
                            profileFormat.profileSet = profileSet;
                            profileFormat.size = streamSpec;
                            profileFormat.encoderProfile = encoderProfile;
                            profileFormat.dynamicRange = dynamicRange;
                            profileFormat.frameRateRange = timebase;
                        } else {
                            videoFormatFactory = new FallbackFormat(codecProfile.mimeType, oneOfServerTransceiverTarget, profileSet, streamSpec, dynamicRange, timebase);
                        }
                        VideoProfile videoProfile = (VideoProfile) videoFormatFactory.get();
                        boolean calculateHashCode = recorderOwner.registry.dataSpaceQuirkEnabled;
                        // When the data space is unspecified, the quirk flag is on and the quirk
                        // is present, the profile is rebuilt with every field copied and only the
                        // data space replaced with FALLBACK.
                        if (Equality.areEqual(videoProfile.dataSpace, ColorStandard.UNSPECIFIED)) {
                            MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk) QuirkRegistry.quirks.get(MediaCodecDefaultDataSpaceQuirk.class);
                            if (calculateHashCode && quirk != null) {
                                ColorStandard colorStandard = ColorStandard.FALLBACK;
                                VideoProfileBuilder builder = new VideoProfileBuilder();
                                builder.mimeType = videoProfile.mimeType;
                                builder.profile = videoProfile.profile;
                                builder.inputTimebase = videoProfile.inputTimebase;
                                builder.resolution = videoProfile.resolution;
                                builder.colorFormat = videoProfile.colorFormat;
                                builder.dataSpace = videoProfile.dataSpace;
                                builder.frameRate = videoProfile.frameRate;
                                builder.captureFrameRate = videoProfile.captureFrameRate;
                                builder.iFrameInterval = videoProfile.iFrameInterval;
                                builder.bitrate = videoProfile.bitrate;
                                builder.dataSpace = colorStandard;
                                videoProfile = builder.build();
                            }
                        }
                        // The registry records the profile before configuration starts, whether or
                        // not configuration later succeeds.
                        recorderOwner.registry.lastProfile = videoProfile;
                        ListenableFuture configureFuture;
                        // configure is allowed only from ordinal 0. Any other state yields an
                        // already-failed future instead of throwing.
                        if (((EncoderSessionState) videoEncoderSession.state).ordinal() != 0) {
                            IllegalStateException wrongState = new IllegalStateException("configure() shouldn't be called in " + (EncoderSessionState) videoEncoderSession.state);
                            configureFuture = new ImmediateFailedFuture(1, wrongState);
                        } else {
                            videoEncoderSession.state = EncoderSessionState.INITIALIZING;
                            videoEncoderSession.request = surfaceRequest;
                            Logger.d("VideoEncoderSession", "Create VideoEncoderSession: " + videoEncoderSession);
                            // Two completers are made, one for release and one for
                            // ready-to-release. Each is stored on the session before its future,
                            // and a failure while storing fails that future.
                            Completer releasedCompleter = new Completer();
                            releasedCompleter.cancellationFuture = new ResolvableFuture();
                            CompleterFuture releasedFuture = new CompleterFuture(releasedCompleter);
                            releasedCompleter.future = releasedFuture;
                            releasedCompleter.tag = Checks.class;
                            try {
                                videoEncoderSession.releasedCompleter = releasedCompleter;
                                releasedCompleter.tag = "ReleasedFuture " + videoEncoderSession;
                            } catch (Exception releaseError) {
                                releasedFuture.setException(releaseError);
                            }
                            videoEncoderSession.releasedFuture = releasedFuture;
                            Completer readyCompleter = new Completer();
                            readyCompleter.cancellationFuture = new ResolvableFuture();
                            CompleterFuture readyFuture = new CompleterFuture(readyCompleter);
                            readyCompleter.future = readyFuture;
                            readyCompleter.tag = Checks.class;
                            try {
                                videoEncoderSession.readyCompleter = readyCompleter;
                                readyCompleter.tag = "ReadyToReleaseFuture " + videoEncoderSession;
                            } catch (Exception readyError) {
                                readyFuture.setException(readyError);
                            }
                            videoEncoderSession.readyFuture = readyFuture;
                            // Configuration runs through ConfigureTask. Its outcome is observed on
                            // the session's executor, and callers get a wrapper that does not pass
                            // their cancellation into configuration.
                            CompleterFuture configured = CallbackToFutureAdapter.getFuture(new ConfigureTask(videoEncoderSession, surfaceRequest, videoProfile));
                            FutureUtils.addCallback(configured, new CallbackTask(1, videoEncoderSession), (Executor) videoEncoderSession.executor);
                            configureFuture = FutureUtils.nonCancellationPropagating(configured);
                        }
                        CameraRegistry cameraRegistry2 = recorderOwner.registry;
                        // The registry's session is replaced before the completion callback is
                        // attached, and return skips the "Ignore" log.
                        cameraRegistry2.session = videoEncoderSession;
                        FutureUtils.addCallback(configureFuture, new ViewUtils(8, recorderOwner, videoEncoderSession), cameraRegistry2.sequentialExecutor);
                        return;
                    }
                }
                Logger.i("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.pending.future.isDone() + " VideoEncoderSession: " + recorderOwner.registry.session + " has been configured with a persistent in-progress recording.");
                break;
            case 21:
                ConnectionOwner connectionOwner = (ConnectionOwner) this.first;
                ConnectionSource camera2mediaStream = (ConnectionSource) this.second;
                Result request4 = (Result) this.third;
                Connection connection = connectionOwner.connection;
                Throwable error = ((ErrorState) request4).cause;
                Attempt pendingAttempt = connection.pending;
                // Only the attempt from the same source is failed, so a late error from an earlier
                // source leaves the current attempt pending.
                if (pendingAttempt != null && camera2mediaStream == pendingAttempt.source) {
                    connection.pending = null;
                    // pending is cleared before finish() runs, so nothing inside finish sees the
                    // attempt as still pending.
                    Connection.finish(connection, pendingAttempt, false, error, new ErrorTask(7, connection, error), 2);
                }
                break;
            case 22:
                PlaybackHolder playbackHolder = (PlaybackHolder) this.first;
                String expected = (String) this.second;
                Reader oneOfServer = (Reader) this.third;
                PlayerState playerState = (PlayerState) playbackHolder.delegate.state;
                PlayerSession sessionRegistry = playerState.session;
                // The pending id is recorded whether or not a frame is available.
                playerState.pendingId = expected;
                Frame videoFrame = oneOfServer.frame();
                if (videoFrame != null) {
                    VideoSurface versionedRuntimeLibProto = sessionRegistry.surface;
                    int index = oneOfServer.index();
                    // A frame replaces any frame already stored at the same index. refresh() is
                    // called either way, with needsRefresh set only when a frame was stored.
                    versionedRuntimeLibProto.registry.frames.put(index, videoFrame);
                    sessionRegistry.needsRefresh = true;
                }
                sessionRegistry.refresh();
                break;
            case 23:
                ((EntryProcessor) this.first).process((EntryTarget) this.second, (Map.Entry) this.third);
                break;
            default:
                // Reached for any kind not listed above. It must run on the main thread, otherwise
                // checkState throws before anything changes.
                AtomicBoolean cancelled = (AtomicBoolean) this.first;
                SurfaceUpdateHandler updater = (SurfaceUpdater) this.second;
                SurfaceUpdate update = (SurfaceUpdate) this.third;
                Preconditions.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread());
                // The cancelled flag is set before the update is removed from the listeners and
                // the pending set.
                cancelled.set(true);
                ((ArrayList) updater.owner.listeners).remove(update);
                updater.pendingUpdates.remove(update);
                break;
        }
    }
}
