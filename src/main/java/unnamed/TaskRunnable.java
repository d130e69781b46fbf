/*
 * Runs one small deferred action chosen by an integer opcode, casting the stored target and
 * argument to the types that opcode expects. The actions include registering output surfaces,
 * removing listeners and subscribers, forwarding codec errors and format changes, applying batched
 * player position updates, closing connections, delivering values to observers or completers,
 * answering platform method calls, and reporting media metrics events. An instance never changes
 * after construction, so the caller must pair each opcode with matching objects; a mismatch only
 * shows up as a ClassCastException when run executes. Some cases post further tasks to executors,
 * so one event can hop threads: opcode 8 posts opcode 9 to the session's output executor.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import su.dordevex.messenger.MainActivity;

/**
 * A single Runnable type shared by many unrelated call sites, so one class can be handed to any
 * Executor whatever the work.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 to 28 each have their own case, and any other value falls to
     * the default branch, which treats target as a Consumer.
     */
    public final int opcode;
    /**
     * Their meaning depends on the opcode; opcodes 14 and 15 tolerate a null argument, and opcode
     * 14 also tolerates a null target.
     */
    public final Object target, argument;

    public TaskRunnable(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Performs exactly one branch and returns, so each instance does one job; nothing is cached
     * between runs.
     */
    public final void run() {
        switch (this.opcode) {
            case 0:
                SurfaceRenderer surfaceRenderer = (SurfaceRenderer) this.target;
                SurfaceProvider surfaceProvider = (SurfaceProvider) this.argument;
                // The provider hands out a surface and is given an IndexedTask with code 2 on the
                // renderer's executor as its callback. The surface is then registered with the
                // renderer and stored in outputSurfaces under its provider, so later code can find
                // the surface from the provider.
                Surface surface = surfaceProvider.getSurface(surfaceRenderer.executor, new IndexedTask(2, surfaceRenderer, surfaceProvider));
                surfaceRenderer.renderer.registerSurface(surface);
                surfaceRenderer.outputSurfaces.put(surfaceProvider, surface);
                return;
            case 1:
                CodecSession codecSession = (CodecSession) this.target;
                RenderListener renderListener = (RenderListener) this.argument;
                codecSession.renderListeners.remove(renderListener);
                return;
            case 2:
                Executor executor = (Executor) this.target;
                CodecCallback codecCallback = (CodecCallback) this.argument;
                // getClass acts as a null check: a null callback throws NullPointerException here
                // instead of inside the executor.
                codecCallback.getClass();
                // Posts a CallbackTask with code 23 for the callback, so that work runs on the
                // supplied executor's thread.
                executor.execute(new CallbackTask(23, codecCallback));
                return;
            case 3:
                CodecSession codecSession2 = (CodecSession) this.target;
                CodecSessionCallback callback = (CodecSessionCallback) this.argument;
                codecSession2.callbacks.remove(callback);
                return;
            case 4:
                Map.Entry entry = (Map.Entry) this.target;
                ProviderState optional = (ProviderState) this.argument;
                Observer key2 = (Observer) entry.getKey();
                // Only the entry's key is used; the observer receives the provider state directly,
                // and the entry's value is ignored.
                key2.onNewData(optional);
                return;
            case 5:
                BufferProvider bufferProvider = (BufferProvider) this.target;
                Observer subscriber = (Observer) this.argument;
                Map map2 = bufferProvider.subscribers;
                // Null check before removal, so a null subscriber fails here instead of silently
                // matching nothing in the map.
                subscriber.getClass();
                map2.remove(subscriber);
                return;
            case 6:
                ((Observer) this.target).onNewData((ProviderState) this.argument);
                return;
            case 7:
                CodecCallback codecCallback2 = (CodecCallback) this.target;
                MediaCodec.CodecException codecException = (MediaCodec.CodecException) this.argument;
                CodecSession codecSession3 = codecCallback2.session;
                // State ordinals 0, 7 and 8 drop the error silently, ordinals 1 to 6 report it
                // with code 1 and the original exception, and any other ordinal fails with the
                // state in the message.
                switch (codecSession3.state.ordinal()) {
                    case 0:
                    case 7:
                    case 8:
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        codecSession3.reportError(codecException.getMessage(), 1, codecException);
                        return;
                    default:
                        OutlinedThrows.fail("Unknown state: ", codecSession3.state);
                        return;
                }
            case 8:
                CodecCallback codecCallback3 = (CodecCallback) this.target;
                MediaFormat mediaFormat = (MediaFormat) this.argument;
                // A format change that arrives after the callback was reset is logged and dropped,
                // so it never reaches the session's output handler.
                if (codecCallback3.isReset) {
                    CodecSession codecSession4 = codecCallback3.session;
                    Logger.w(codecSession4.tag, "Receives onOutputFormatChanged after codec is reset.");
                    return;
                }
                CodecSession codecSession5 = codecCallback3.session;
                switch (codecSession5.state.ordinal()) {
                    case 0:
                    case 7:
                    case 8:
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        CodecOutputHandler outputHandler;
                        Executor outputExecutor;
                        // Handler and executor are read together under the session lock so they
                        // belong to the same configuration; the post itself happens outside the
                        // lock.
                        synchronized (codecCallback3.session.lock) {
                            CodecSession codecSession6 = codecCallback3.session;
                            outputHandler = codecSession6.outputHandler;
                            outputExecutor = codecSession6.outputExecutor;
                        }
                        try {
                            outputExecutor.execute(new TaskRunnable(9, outputHandler, mediaFormat));
                            return;
                        } catch (RejectedExecutionException e) {
                            Logger.e(codecCallback3.session.tag, "Unable to post to the supplied executor.", e);
                            return;
                        }
                    default:
                        OutlinedThrows.fail("Unknown state: ", codecCallback3.session.state);
                        return;
                }
            case 9:
                CodecOutputHandler codecOutputHandler = (CodecOutputHandler) this.target;
                MediaFormat mediaFormat2 = (MediaFormat) this.argument;
                // The new format reaches the handler wrapped in a FormatConfigSupplier with code
                // 17 rather than as a raw MediaFormat.
                codecOutputHandler.onConfigUpdate(new FormatConfigSupplier(17, mediaFormat2));
                return;
            case 10:
                ((CodecOutputHandler) this.target).onBufferReady((OutputBuffer) this.argument);
                return;
            case 11:
                ExoPlayerImpl playerController = (ExoPlayerImpl) this.target;
                PlaybackInfoUpdate positionUpdate = (PlaybackInfoUpdate) this.argument;
                boolean positionDiscontinuity;
                int oldMaskingIndex;
                // Updates are applied only once every outstanding acknowledgement has arrived. For
                // example, with 3 pending and an update carrying 2, the count drops to 1 and only
                // any discontinuity is recorded; a later update carrying 1 brings it to 0 and is
                // applied.
                int pendingAcks = playerController.pendingAcks - positionUpdate.acks;
                playerController.pendingAcks = pendingAcks;
                int samePosition = 1;
                if (positionUpdate.hasDiscontinuity) {
                    // The reason from the latest update that has a discontinuity wins, and the
                    // flag stays set until a fully acknowledged update consumes it.
                    playerController.pendingReason = positionUpdate.discontinuityReason;
                    playerController.hasPendingDiscontinuity = true;
                }
                if (pendingAcks == 0) {
                    Timeline timeline2 = ((PlaybackInfo) positionUpdate.playbackInfo).timeline;
                    // The new timeline became empty: drop the masked position.
                    if (!playerController.playbackInfo.timeline.isEmpty() && timeline2.isEmpty()) {
                        playerController.maskingIndex = -1;
                        playerController.maskingPositionMs = 0L;
                    }
                    if (!timeline2.isEmpty()) {
                        // Each child timeline is copied onto the matching playlist entry by
                        // position; checkState requires the two lists to have the same size first.
                        List list = Arrays.asList(((PlaylistTimeline) timeline2).timelines);
                        int index = 0;
                        Assertions.checkState(list.size() == playerController.entries.size());
                        while (index < list.size()) {
                            ((MediaSourceHolderSnapshot) playerController.entries.get(index)).timeline = (Timeline) list.get(index);
                            index++;
                        }
                    }
                    // This initial value goes to updatePlaybackInfo unchanged unless a position
                    // discontinuity is found below.
                    long windowPositionUs = -9223372036854775807L;
                    if (playerController.hasPendingDiscontinuity) {
                        boolean bothTimelinesEmpty;
                        if (((PlaybackInfo) positionUpdate.playbackInfo).timeline.isEmpty() && playerController.playbackInfo.timeline.isEmpty()) {
                            bothTimelinesEmpty = true;
                        } else {
                            bothTimelinesEmpty = false;
                        }
                        boolean samePeriod = ((PlaybackInfo) positionUpdate.playbackInfo).periodId.equals(playerController.playbackInfo.periodId);
                        // samePosition stays 1 only when the reported discontinuity position
                        // equals the current position.
                        if (((PlaybackInfo) positionUpdate.playbackInfo).discontinuityPositionUs != playerController.playbackInfo.positionUs) {
                            samePosition = 0;
                        }
                        // A discontinuity is reported unless both timelines are empty, or the
                        // period is the same and the position is unchanged. For example, with the
                        // same period and both positions at 5000, nothing is reported.
                        if (!bothTimelinesEmpty && (!samePeriod || samePosition == 0)) {
                            // The current index is read before updatePlaybackInfo replaces
                            // playbackInfo, so it reflects the position before the jump.
                            oldMaskingIndex = playerController.currentIndex();
                            if (!timeline2.isEmpty() && !((PlaybackInfo) positionUpdate.playbackInfo).periodId.isAd()) {
                                MediaPeriodId id = ((PlaybackInfo) positionUpdate.playbackInfo).periodId;
                                timeline2.getPeriodByUid(id.uid, playerController.period);
                                // Converts a period-relative position into a window position. For
                                // example, a discontinuity at 2,000,000 µs in a period starting
                                // 500,000 µs into its window gives 2,500,000 µs. Ad periods and
                                // empty timelines keep the raw value.
                                windowPositionUs = ((PlaybackInfo) positionUpdate.playbackInfo).discontinuityPositionUs + playerController.period.positionInWindowUs;
                            } else {
                                windowPositionUs = ((PlaybackInfo) positionUpdate.playbackInfo).discontinuityPositionUs;
                            }
                            positionDiscontinuity = true;
                        } else {
                            oldMaskingIndex = -1;
                            positionDiscontinuity = false;
                        }
                    } else {
                        oldMaskingIndex = -1;
                        positionDiscontinuity = false;
                    }
                    // The flag is cleared before applying the update, so the next batch of
                    // acknowledgements starts with no pending discontinuity.
                    playerController.hasPendingDiscontinuity = false;
                    playerController.updatePlaybackInfo((PlaybackInfo) positionUpdate.playbackInfo, 1, positionDiscontinuity, playerController.pendingReason, windowPositionUs, oldMaskingIndex);
                    return;
                }
                return;
            case 12:
                ((MetricsSink) this.target).onEvent((PlaybackEvent) this.argument);
                return;
            case 13:
                TrackLoader trackLoader = (TrackLoader) this.target;
                LoadRequest loadRequest = (LoadRequest) this.argument;
                Uri uri2 = loadRequest.uri;
                ((PlaylistBundle) ((PlaylistTrackerHost) trackLoader.owner.target).tracker.bundles.get(uri2)).load(true);
                return;
            case 14:
                PendingRequest pendingRequest = (PendingRequest) this.target;
                PendingResponse pendingResponse = (PendingResponse) this.argument;
                // Either side may be absent; each connection present is disconnected.
                if (!(pendingRequest == null || pendingRequest.connection == null)) {
                    pendingRequest.connection.disconnect();
                }
                if (pendingResponse != null) {
                    try {
                        // A failed close is ignored on purpose, so the response connection below
                        // is still disconnected.
                        pendingResponse.stream.close();
                    } catch (IOException unused) {
                    }
                    pendingResponse.connection.disconnect();
                    return;
                }
                return;
            case 15:
                Releasable releasable = (Releasable) this.target;
                Releasable releasable2 = (Releasable) this.argument;
                // The target is always released first; the second object is released afterwards
                // only when present.
                releasable.release();
                if (releasable2 != null) {
                    releasable2.release();
                    return;
                }
                return;
            case 16:
                ItemSetHolder proxyLock = (ItemSetHolder) this.target;
                ObserverHolder observerHolder = (ObserverHolder) this.argument;
                HashSet hashSet = new HashSet();
                if (proxyLock != null) {
                    hashSet.addAll((LinkedHashSet) proxyLock.items);
                }
                ((ObserverGroup) observerHolder.group).getClass();
                return;
            case 17:
                SessionHub sessionHub = (SessionHub) this.target;
                Observer subscriber2 = (Observer) this.argument;
                // The hub's current value is read at run time; if none has been set yet, the
                // subscriber is simply not called.
                ValueHolder valueHolder = (ValueHolder) ((TaskContext) sessionHub.secondary).getValue();
                if (valueHolder != null) {
                    subscriber2.onNewData(valueHolder.value);
                    return;
                }
                return;
            case 18:
                SessionHub sessionHub2 = (SessionHub) this.target;
                Completer callback2 = (Completer) this.argument;
                ValueHolder valueHolder2 = (ValueHolder) ((TaskContext) sessionHub2.secondary).getValue();
                if (valueHolder2 == null) {
                    // Unlike opcode 17, a missing value is passed to the callback as an
                    // IllegalStateException, so the caller always gets exactly one of setException or
                    // set.
                    callback2.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                    return;
                } else {
                    callback2.set(valueHolder2.value);
                    return;
                }
            case 19:
                Map.Entry entry2 = (Map.Entry) this.target;
                ValueHolder valueHolder3 = (ValueHolder) this.argument;
                ((Observer) entry2.getKey()).onNewData(valueHolder3.value);
                return;
            case 20:
                MethodChannelResult writeCallback = (MethodChannelResult) this.target;
                Object obj = this.argument;
                int i18 = MainActivity.DEFAULT_FLAGS;
                // Replies to the platform method call with the argument as its result.
                writeCallback.success(obj);
                return;
            case 21:
                MethodChannelResult writeCallback2 = (MethodChannelResult) this.target;
                Exception exc = (Exception) this.argument;
                int i19 = MainActivity.DEFAULT_FLAGS;
                // The error code comes from the exception via errorCode, with an empty message and
                // no details, so the caller sees only the code.
                writeCallback2.error(E2eeChatClient.errorCode(exc), "", (Object) null);
                return;
            case 22:
                MediaLoader mediaLoader = (MediaLoader) this.target;
                LoadCallback loadCallback = (LoadCallback) this.argument;
                // The callback is added first so that a flush triggered here also reaches it; with
                // a negative position the callbacks wait for a later flush.
                mediaLoader.callbacks.add(loadCallback);
                if (mediaLoader.position >= 0) {
                    mediaLoader.flush();
                    return;
                }
                return;
            case 23:
                TrackSelector trackSelector = (TrackSelector) this.target;
                InputSource inputSource = (InputSource) this.argument;
                // The selection is computed from the input source and the selector's config with 0
                // as the last argument, then stored in pendingSelection for later use.
                trackSelector.pendingSelection.set(trackSelector.select(inputSource, trackSelector.config, 0));
                return;
            case 24:
                // Opcodes 24 to 28 each pass one platform metrics event to the matching static
                // report method on the listener.
                MediaMetricsListener.reportTrackChange((MediaMetricsListener) this.target, (TrackChangeEvent) this.argument);
                return;
            case 25:
                MediaMetricsListener.reportNetworkEvent((MediaMetricsListener) this.target, (NetworkEvent) this.argument);
                return;
            case 26:
                MediaMetricsListener.reportPlaybackError((MediaMetricsListener) this.target, (PlaybackErrorEvent) this.argument);
                return;
            case 27:
                MediaMetricsListener.reportPlaybackMetrics((MediaMetricsListener) this.target, (PlaybackMetrics) this.argument);
                return;
            case 28:
                MediaMetricsListener.reportPlaybackState((MediaMetricsListener) this.target, (PlaybackStateEvent) this.argument);
                return;
            default:
                ((Consumer) this.target).accept((Value) this.argument);
                return;
        }
    }
}
