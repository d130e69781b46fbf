/*
 * Multi-role holder whose constructor picks a tag and fills the two untyped slots, primary and
 * secondary, with the objects that role needs: audio capture buffers, camera sessions, media
 * renderers and extractors, text and emoji handling, platform message channels, or stored device
 * identities. Most methods cast one or both slots to the types of a single role and delegate to
 * them. A method called on a holder built for another role fails with a ClassCastException or
 * works on the wrong objects. Some roles nest holders: the tag 15 constructor puts a tag 14 holder
 * in secondary. Each reply holder made by onMessage points back at the channel holder that made
 * it.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.util.Rational;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.google.common.util.concurrent.FutureCallback;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import su.dordevex.messenger.DarkApplication;

/**
 * Holds two untyped slots whose meaning depends on tag. Each constructor fixes the tag, and
 * onSuccess and onFailure branch on it, so a holder must only be used for the role its
 * constructor set up.
 */
public final class DispatchHolder implements ResultSupplier, DataSourceFactory, StreamHandler, BinaryMessageHandler, Reply, FutureCallback {
    /**
     * First slot; its type depends on tag, and onListen and onCancel overwrite it for the
     * event-stream role.
     */
    public Object primary;
    /**
     * Role selector read by onSuccess and onFailure; every constructor assigns it once.
     */
    public int tag;
    /**
     * Second slot; resolveOffloadFormat also uses it as a lazily filled Boolean cache.
     */
    public Object secondary;
    /**
     * Shared tag 0 instance holding ValuePair(0, 0) in primary and ValuePair(1, 1) in secondary.
     */
    public static final DispatchHolder DEFAULT = new DispatchHolder(0, new ValuePair(0.0F, 0.0F), new ValuePair(1.0F, 1.0F));

    public DispatchHolder(int tag) {
        this.tag = tag;
        EmptyState empty = EmptyState.INSTANCE;
        // Tags 10, 14, 15 and 16 get ready-made slot contents; any other tag leaves both slots
        // null.
        switch(tag) {
            case 10:
                this.primary = new ReentrantLock();
                this.secondary = new LinkedHashMap<>();
                return;
            case 14:
                this.primary = new CaptureSessionWrapper();
                this.secondary = MutableFlows.create(empty);
                return;
            case 15:
                StateHolder holder = new StateHolder();
                holder.state = MutableFlows.create(empty);
                this.primary = holder;
                // Tag 15 nests a fresh tag 14 holder, so it carries a second capture-session
                // wrapper and state flow alongside its own StateHolder.
                this.secondary = new DispatchHolder(14);
                return;
            case 16:
                this.primary = EmptyHandler.INSTANCE;
                this.secondary = EmptyCallback.INSTANCE;
                return;
            default:
                return;
        }
    }
    
    /**
     * Deletes a whole AtomicSpan in one key press. Example: span [3, 7], caret at 7, backspace
     * (forwardDelete false), so spanEnd equals the caret and 3..7 is removed, returning true. With
     * the caret at 3 and backspace, the span is skipped.
     */
    public static boolean deleteSpanOnKey(Editable editable, KeyEvent event, boolean forwardDelete) {
        // A key with any modifier held, such as shift, falls through to false so normal editing
        // handles it.
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1) {
                // Only a collapsed selection (a caret) qualifies; a ranged selection returns
                // false.
                if (selectionStart == selectionEnd) {
                    AtomicSpan[] spans = editable.getSpans(selectionStart, selectionEnd, AtomicSpan.class);
                    if (spans != null) {
                        for(AtomicSpan span : spans) {
                            int spanStart = editable.getSpanStart(span);
                            int spanEnd = editable.getSpanEnd(span);

                            // A span is skipped unless one of three holds: forward delete with the
                            // caret at its start, backward delete with the caret at its end, or
                            // the caret strictly inside it.
                            if ((!forwardDelete || spanStart != selectionStart) && (forwardDelete || spanEnd != selectionStart) && (selectionStart <= spanStart || selectionStart >= spanEnd)) {
                                continue;
                            }

                            // Only the first matching span is deleted; any others at the caret
                            // stay for later presses.
                            editable.delete(spanStart, spanEnd);
                            return true;
                        }
                    }
                }

                return false;

            } else {
                return false;
            }
        }

        return false;
    }

    @Override
    public final void onListen(EventSink sink) {
        // Stores the event sink so later events can be pushed through primary until onCancel
        // clears it.
        this.primary = sink;
    }

    /**
     * Used by reply holders from onMessage: secondary is the channel holder, its secondary is the
     * channel MultiHolder, and that holder's third slot is the codec that encodes the message into
     * bytes for the BinaryReply in primary.
     */
    @Override
    public void reply(Object message) {
        ((BinaryReply)this.primary).reply(((MessageCodec)((MultiHolder)((DispatchHolder)this.secondary).secondary).third).encode(message));
    }

    @Override
    public void onSuccess(Object callback) {
        switch (this.tag) {
            // Audio role: primary is the InputBufferProvider this request was made for, secondary
            // the capture source, and callback the buffer to fill.
            case 5:
                RenderListener listener = (RenderListener)callback;
                AudioCaptureSource source = (AudioCaptureSource)this.secondary;
                boolean sending = source.sending;
                SilentStream silentStream = source.silentStream;
                AudioInput input = silentStream;
                MicStream audioStream = source.audioStream;
                // If the source stopped sending or has moved to another buffer provider, this
                // buffer is stale and is cancelled at the end of the case.
                if (sending && source.bufferProvider == (InputBufferProvider)this.primary) {
                    if (source.inSilentStart) {
                        Preconditions.checkState(null, source.lastFailedStartNs > 0L);
                        // While the silent stream stands in, the real stream is retried at most
                        // once per retryIntervalNs after the last failed start; a failure only
                        // restarts that wait.
                        if (System.nanoTime() - source.lastFailedStartNs >= source.retryIntervalNs) {
                            Preconditions.checkState(null, source.inSilentStart);
                            try {
                                audioStream.start();
                                Logger.d("AudioSource", "Retry start AudioStream succeed");
                                silentStream.stop();
                                // Clears the started flag after stop, so the silent stream can be
                                // started again if the real stream fails later.
                                silentStream.started.set(false);
                                source.inSilentStart = false;
                            } catch (StreamException e) {
                                Logger.w("AudioSource", "Retry start AudioStream failed", e);
                                source.lastFailedStartNs = System.nanoTime();
                            }
                        }
                    }

                    // Reads come from the silent stream until a retry succeeds, then from the
                    // microphone stream.
                    if (!source.inSilentStart) {
                        input = audioStream;
                    }

                    if (!listener.closed.get()) {
                        ByteBuffer buffer = listener.buffer;
                        ReadPacket packet = input.read(buffer);
                        int size = packet.size;
                        long timestampNs = packet.timestampNs;
                        if (size > 0) {
                            // When muted, the bytes just read are overwritten with zeros. The
                            // scratch array only grows, so it is reused for any later size up to
                            // its length.
                            if (source.muted) {
                                byte[] zeroBytes = source.zeroBytes;
                                if (zeroBytes == null || zeroBytes.length < size) {
                                    source.zeroBytes = new byte[size];
                                }

                                int position = buffer.position();
                                buffer.put(source.zeroBytes, 0, size);
                                // put advances position by size, so this sets the limit to the end
                                // of the zeroed data and then restores the start position.
                                buffer.limit(buffer.position()).position(position);
                            }

                            Executor executor = source.callbackExecutor;
                            // Amplitude is sampled at most once per 200 units of the packet
                            // timestamp, and only when a callback executor is set.
                            if (executor != null && timestampNs - source.amplitudeTimestamp >= 200L) {
                                source.amplitudeTimestamp = timestampNs;
                                PatListener sourceCallback = source.callback;
                                // Format 2 is treated as 16-bit samples read through a ShortBuffer
                                // view. The peak absolute sample divided by 32767 gives the level;
                                // a peak of 16384 yields about 0.5.
                                if (source.audioFormat == 2) {
                                    ShortBuffer samples = buffer.asShortBuffer();
                                    double amplitude = 0.0;

                                    while(samples.hasRemaining()) {
                                        amplitude = Math.max(amplitude, (double)Math.abs(samples.get()));
                                    }

                                    source.amplitude = amplitude / 32767.0;
                                    if (sourceCallback != null) {
                                        executor.execute(new IndexedRunnable(7, source, sourceCallback));
                                    }
                                }
                            }

                            // Limits the buffer to exactly the bytes read. The timestamp goes from
                            // nanoseconds to microseconds by dividing by 1000, so 2,500,000
                            // becomes 2500.
                            buffer.limit(buffer.position() + size);
                            listener.setTimestampUs(timestampNs / 1000L);
                            listener.submit();
                        } else {
                            Logger.w("AudioSource", "Unable to read data from AudioStream.");
                            listener.cancel();
                        }

                        // A buffer is requested again after both submit and cancel, which keeps
                        // the read loop going.
                        source.submitNextBuffer();
                        return;
                    }

                    // A buffer already closed is only reported; no further buffer is requested
                    // from this path.
                    Diagnostics.report("The buffer is submitted or canceled.");
                    return;
                }

                listener.cancel();
                return;
            case 18:
                Void result = (Void)callback;
                return;
            default:
                // Surface role: secondary's source is the renderer. A released renderer cannot
                // take the surface, so the provider is closed at once; otherwise both objects go
                // to runOnGlThread.
                SurfaceProvider provider = (SurfaceProvider)callback;
                provider.getClass();
                SurfaceRenderer renderer = (SurfaceRenderer)((DualSurfaceProcessorNode)this.secondary).source;
                if (renderer.released.get()) {
                    provider.close();
                } else {
                    renderer.runOnGlThread(new UiTask(0, renderer, provider), new SwitchAction(17, provider));
                }
                return;
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Failure of the same three roles as onSuccess.
        switch (this.tag) {
            case 5:
                AudioCaptureSource source = (AudioCaptureSource) this.secondary;
                // Failures for a buffer provider that is no longer current are ignored.
                if (source.bufferProvider == (InputBufferProvider) this.primary) {
                    Logger.d(
                            "AudioSource",
                            "Unable to get input buffer, the BufferProvider could be transitioning to INACTIVE state."
                    );
                    // IllegalStateException is treated as the provider changing state and is only
                    // logged. Other errors reach the source callback on its executor, when both
                    // are set.
                    if (!(throwable instanceof IllegalStateException)) {
                        Executor executor = source.callbackExecutor;
                        PatListener sourceCallback = source.callback;
                        if (executor != null && sourceCallback != null) {
                            executor.execute(new IndexedRunnable(8, sourceCallback, throwable));
                        }
                        return;
                    }

                    return;
                }

                return;
            case 18:
                // Must run on the main thread. Only a request still marked current is cleared, so
                // a late failure of an older request leaves the newer one alone.
                Threads.checkMainThread();
                CaptureRequestInfo request = (CaptureRequestInfo) this.primary;
                RequestHolder holder = (RequestHolder) this.secondary;
                if (request == (CaptureRequestInfo) holder.current) {
                    Logger.w("CaptureNode", "request aborted, id=" + ((CaptureRequestInfo) holder.current).id);
                    NoMetadataImageReader pending = (NoMetadataImageReader) holder.pending;
                    if (pending != null) {
                        pending.target = null;
                    }

                    holder.current = null;
                    return;
                }

                return;
            default:
                int target = ((OutConfig)this.primary).target;
                // A cancelled surface request for target 2 is logged at debug level; any other
                // failure is logged as a warning with the target's name.
                if (target == 2 && throwable instanceof CancellationException) {
                    Logger.d("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                } else {
                    Logger.w("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + TargetNames.nameOf(target), throwable);
                }

        }
    }

    @Override
    public DataSource createDataSource() {
        // Tag 23 role: combines the application context with a fresh data source from the HTTP
        // factory on each call.
        return new DefaultDataSource((Context)this.primary, ((HttpSourceFactory)this.secondary).createDataSource());
    }

    /**
     * Keeps the device identity already stored when the credential record, the device record and
     * the owner entry for that device all agree with the account's user_id and device_id. A phone
     * login must also match expectedDeviceId. Otherwise new credentials are applied.
     */
    public void applyProfile(String expectedDeviceId, JSONObject account, boolean fromPhone) throws IOException, GeneralSecurityException, JSONException {
        E2eeChatClient client = (E2eeChatClient)this.secondary;
        JSONObject credential = E2eeChatClient.parseJsonOrNull(client.app.store.read("ls:dark_device_credential"));
        JSONObject device = E2eeChatClient.parseJsonOrNull(client.app.store.read("db:identity:device"));
        if (credential != null && device != null && account.getString("user_id").equals(credential.optString("userId"))
                && account.getString("device_id").equals(credential.optString("deviceId"))
                && account.getString("user_id").equals(client.app.store.read("native:identity-owner:" + device.optString("deviceId")))
                && (!fromPhone || expectedDeviceId.equals(device.optString("deviceId")))) {
            client.userId = account.getString("user_id");
            client.deviceId = account.getString("device_id");
        } else {
            JSONObject identity;
            if (fromPhone) {
                JSONObject pending = E2eeChatClient.parseJsonOrNull(client.app.store.read("native:phone-pending-record"));
                // A phone login without a pending record for the expected device cannot recover
                // its private key, so it raises the error and returns before any profile is
                // written.
                if (pending == null || !expectedDeviceId.equals(pending.optString("deviceId"))) {
                    NativeErrors.raise("e2ee_private_key_missing");
                    return;
                }
                identity = client.loadIdentity(pending);
            } else {
                // A login not made by phone applies credentials with a null identity.
                identity = null;
            }
            client.applyDeviceCredentials(account, identity);
        }

        // Runs after either branch, so the parsed profile is cached on the client and persisted on
        // every successful call.
        JSONObject profile = client.profile = ProfileParser.parse(account).getJSONObject("profile");
        client.app.store.write("native:flutter-profile", profile.toString());
    }

    public boolean isSessionValid(JSONObject phoneSnapshot) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        DarkApplication app = (DarkApplication)this.primary;
        // Valid only if the owner key matches the snapshot's owner and neither the signed-out flag
        // nor the credential-rejected flag is stored as the string "true"; an unread key counts as
        // not set.
        return ((E2eeChatClient)this.secondary).ownerKey().equals(phoneSnapshot.optString("owner")) && !"true".equals(app.store.read("ls:dark-android-signed-out")) && !"true".equals(app.store.read("ls:dark-credential-rejected"));
    }

    public boolean isFlagSet(int flag) {
        return ((FlagSet)this.primary).values.get(flag);
    }

    /**
     * Tag 25 role: primary is the context and secondary the codec adapter factory, shared by the
     * video and audio renderers. Renderers are returned in the order video, audio, text, metadata,
     * metadata, camera motion, image. The handler must be non-null, because its looper is read for
     * the text and metadata renderers.
     */
    public Renderer[] buildRenderers(Handler handler, RendererListener videoEventListener, RendererListener audioEventListener, RendererListener textEventListener, RendererListener metadataEventListener) {
        ArrayList renderersList = new ArrayList();
        Context context = (Context) this.primary;
        
        VideoRendererBuilder videoRendererBuilder = new VideoRendererBuilder(context);
        DefaultMediaCodecAdapterFactory adapterFactory = (DefaultMediaCodecAdapterFactory)(videoRendererBuilder.adapterFactory = (DefaultMediaCodecAdapterFactory)this.secondary);
        videoRendererBuilder.joiningTimeMs = 5000L;
        videoRendererBuilder.eventHandler = handler;
        videoRendererBuilder.eventListener = videoEventListener;
        // Joining lasts 5000 ms, and dropped frames are reported in batches of 50.
        videoRendererBuilder.droppedFramesToNotify = 50;
        boolean built = videoRendererBuilder.built;
        boolean stateValid = true;
        // Each builder may be built only once; the built flag is set right after the checks.
        Assertions.checkState(!built);
        
        Handler builderHandler = videoRendererBuilder.eventHandler;
        // The event handler and event listener must be given together or not at all.
        Assertions.checkState(builderHandler == null && videoRendererBuilder.eventListener == null || builderHandler != null && videoRendererBuilder.eventListener != null);
        videoRendererBuilder.built = true;
        renderersList.add(new MediaCodecVideoRenderer(videoRendererBuilder));
        
        AudioSinkBuilder audioRendererBuilder = new AudioSinkBuilder(context);
        Assertions.checkState(!audioRendererBuilder.built);
        audioRendererBuilder.built = true;
        if (audioRendererBuilder.stageChain == null) {
            // Without a configured chain, an empty array of audio processors is used.
            audioRendererBuilder.stageChain = new SessionHub(new AudioProcessor[0]);
        }
        
        AudioOutputProvider outputProvider = audioRendererBuilder.outputProvider;
        DispatchHolder offloadProvider = audioRendererBuilder.offloadSupportProvider;
        // When no output provider was supplied, one is assembled from the offload-support provider
        // and the track provider, with defaults filled in. A supplied output provider requires
        // both of those to be unset.
        if (outputProvider == null) {
            if (offloadProvider == null) {
                // A tag 22 holder answers offload queries through resolveOffloadFormat.
                audioRendererBuilder.offloadSupportProvider = new DispatchHolder(context, 22);
            }
            
            if (audioRendererBuilder.trackProvider == null) {
                audioRendererBuilder.trackProvider = AudioTrackProvider.DEFAULT;
            }
            
            MultiHolder dispatchBuilder = new MultiHolder(context);
            // Capabilities are passed on only when there is no context, and are stored only if the
            // new holder's first slot is null.
            AudioCapabilities backend = context != null ? null : audioRendererBuilder.capabilities;
            
            Context builderContext = (Context)dispatchBuilder.first;
            if (builderContext == null) {
                dispatchBuilder.fourth = backend;
            }
            
            DispatchHolder assignedProvider = (DispatchHolder)(dispatchBuilder.second = audioRendererBuilder.offloadSupportProvider);
            dispatchBuilder.third = audioRendererBuilder.trackProvider;
            if (assignedProvider == null) {
                // Covers the case where the builder's offload provider was still null when copied.
                dispatchBuilder.second = new DispatchHolder(builderContext, 22);
            }
            
            audioRendererBuilder.outputProvider = new AudioOutputProvider(dispatchBuilder);
        } else {
            Assertions.checkState(offloadProvider == null);
            Assertions.checkState(audioRendererBuilder.trackProvider == null ? stateValid : false);
        }
        
        DefaultAudioSink audioSink = new DefaultAudioSink(audioRendererBuilder);
        Context rendererContext = (Context)this.primary;
        renderersList.add(new MediaCodecAudioRenderer(rendererContext, adapterFactory, handler, audioEventListener, audioSink));
        
        Looper looper = handler.getLooper();
        renderersList.add(new TextRenderer(textEventListener, looper));
        
        Looper metadataLooper = handler.getLooper();
        renderersList.add(new MetadataRenderer(metadataEventListener, metadataLooper));
        renderersList.add(new MetadataRenderer(metadataEventListener, metadataLooper));
        
        renderersList.add(new CameraMotionRenderer());
        renderersList.add(new ImageRenderer(new BitmapDecoderFactory(context)));
        
        return (Renderer[])renderersList.toArray(new Renderer[0]);
    }

    @Override
    public Object get() {
        ((AudioSpecHolder) this.primary).getClass();
        Logger.d("AudioConfigUtil", "Using default AUDIO source: 5");
        Logger.d("AudioConfigUtil", "Using default AUDIO source format: 2");
        int channelCount = 1;
        Logger.d("DefAudioResolver", "Using fallback AUDIO channel count: " + 1);
        // Resolves capture and encode rates from a 44100 Hz target and one channel; the two rates
        // are logged and stored separately.
        ResolvedRates rates = AudioRateResolver.resolve(44100, 1, (Rational) secondary);
        int captureRate = rates.capture;
        int encodeRate = rates.encode;
        StringBuilder message = new StringBuilder("Using AUDIO sample rate resolved from AudioSpec: Capture sample rate: ");
        message.append(captureRate);
        message.append("Hz. Encode sample rate: ");
        message.append(encodeRate);
        message.append("Hz.");
        Logger.d("DefAudioResolver", message.toString());
        List specs = AudioSpecs.VALUES;
        AudioSettingsBuilder builder = new AudioSettingsBuilder();
        // Every field is first reset to -1 and then overwritten below, so build receives no -1
        // values.
        Integer unset = -1;
        builder.source = unset;
        builder.captureRate = unset;
        builder.encodeRate = unset;
        builder.channels = unset;
        builder.format = unset;
        builder.source = 5;
        builder.format = 2;
        builder.channels = channelCount;
        builder.captureRate = captureRate;
        builder.encodeRate = encodeRate;
        return builder.build();
    }

    /**
     * Tag 22 role. Returns UNSUPPORTED below API 29, for an unknown sample rate (-1), for encoding
     * 0 or one above the platform level, for channel mask 0, or when AudioFormat.Builder rejects
     * the values.
     */
    public AudioOffloadSupport resolveOffloadFormat(AudioAttrs attributes, Format format) {
        format.getClass();
        int sampleRate = format.sampleRate;
        attributes.getClass();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 29 && sampleRate != -1) {
            Context context = (Context)this.primary;
            Boolean cached = (Boolean)this.secondary;
            boolean variableRateSupported;
            // The variable-rate flag is queried once and then cached in secondary. Only the exact
            // reply "offloadVariableRateSupported=1" counts as true, and a holder without a
            // context caches false.
            if (cached != null) {
                variableRateSupported = cached;
            } else {
                if (context != null) {
                    String parameters = AudioManagerCompat.get(context).getParameters("offloadVariableRateSupported");
                    this.secondary = parameters != null && parameters.equals("offloadVariableRateSupported=1");
                } else {
                    this.secondary = Boolean.FALSE;
                }

                variableRateSupported = (Boolean)this.secondary;
            }

            String mimeType = format.mimeType;
            mimeType.getClass();
            int encoding = MimeTypes.encodingOf(mimeType, format.codecs);
            if (encoding != 0 && sdk >= Util.minSdkForEncoding(encoding)) {
                int channelMask = Util.channelMaskOf(format.channelCount);
                if (channelMask == 0) {
                    return AudioOffloadSupport.UNSUPPORTED;
                }

                AudioFormat audioFormat;
                try {
                    audioFormat = new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask).setEncoding(encoding).build();
                } catch (IllegalArgumentException e) {
                    return AudioOffloadSupport.UNSUPPORTED;
                }

                // API 31 and later use one platform helper, and API 29 and 30 use the other.
                return sdk >= 31 ? Api31Offload.support(audioFormat, attributes.platformAttributes(), variableRateSupported) : Api29Offload.support(audioFormat, attributes.platformAttributes(), variableRateSupported);
            } else {
                return AudioOffloadSupport.UNSUPPORTED;
            }
        } else {
            return AudioOffloadSupport.UNSUPPORTED;
        }
    }

    /**
     * Tag 24 role. The AtomicBoolean in secondary records that the extension class is absent and
     * serves as the lock, so loads do not overlap. loadConstructor runs on each call until a
     * ClassNotFoundException sets the flag; from then on null is returned without trying again.
     */
    public Extractor instantiateExtractor(Object... args) {
        Constructor constructor = null;
        synchronized ((AtomicBoolean) this.secondary) {
            if (!((AtomicBoolean) this.secondary).get()) {
                try {
                    constructor = ((ExtensionLoader) primary).loadConstructor();
                } catch (final ClassNotFoundException e) {
                    ((AtomicBoolean) this.secondary).set(true);
                } catch (Exception e) {
                    // Load failures other than a missing class are wrapped and thrown instead of
                    // being treated as absence.
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }

        // Null both when the extension is known to be absent and when the loader returned no
        // constructor.
        if (constructor == null) {
            return null;
        }

        try {
            return (Extractor) constructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    /**
     * Tag 29 role. The answer is cached per entry in glyphState: 0 means not checked, 1 means no
     * glyph, 2 means a glyph exists. Only the first call per entry builds a string and asks the
     * paint.
     */
    public boolean hasGlyphForRange(CharSequence text, int start, int end, EmojiEntry entry) {
        if (entry.glyphState == 0) {
            GlyphChecker glyphChecker = (GlyphChecker) this.secondary;
            MetadataTable metadata = entry.metadata();
            int offset = metadata.offset(8);
            if (offset != 0) {
                ((ByteBuffer) metadata.buffer).getShort(offset + metadata.position);
            }

            if (glyphChecker == null) {
                throw null;
            }

            // The StringBuilder is per thread and cleared before use, so concurrent callers never
            // share a buffer. The range is start inclusive and end exclusive: start 2 and end 4
            // copy chars 2 and 3.
            ThreadLocal<StringBuilder> builderHolder = GlyphChecker.BUILDER;
            if (builderHolder.get() == null) {
                builderHolder.set(new StringBuilder());
            }

            StringBuilder sb = builderHolder.get();
            sb.setLength(0);
            for (int i = start; i < end; i++) {
                sb.append(text.charAt(i));
            }
            entry.glyphState = glyphChecker.paint.hasGlyph(sb.toString()) ? 2 : 1;
        }

        return entry.glyphState == 2;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryReply reply) {
        // The channel MultiHolder keeps the channel name in its first slot and the codec in its
        // third.
        MultiHolder channel = (MultiHolder) this.secondary;

        try {
            ((MessageHandler) this.primary).onMessage(((MessageCodec) channel.third).decode(message), new DispatchHolder(this, reply, 8, false));
        } catch (RuntimeException ex) {
            // A RuntimeException from the handler is logged, and a null reply is sent so the
            // sender still gets an answer.
            Log.e("BasicMessageChannel#" + (String) channel.first, "Failed to handle message", ex);
            reply.reply(null);
        }
    }

    @Override
    public void onCancel() {
        // Drops the sink stored by onListen, ending delivery of events.
        this.primary = null;
    }

    /**
     * Passes the wrapper in primary to every registered state callback; cameraId is only checked
     * for null. The next two methods do the same for configure-failed and configured.
     */
    public void notifyClosed(String cameraId) {
        cameraId.getClass();
        CallbackList monitor = (CallbackList) this.secondary;

        for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) monitor.callbacks) {
            callback.onClosed((CaptureSessionWrapper) this.primary);
        }
    }

    public void notifyConfigureFailed(String cameraId) {
        cameraId.getClass();
        CallbackList monitor = (CallbackList) this.secondary;

        for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) monitor.callbacks) {
            callback.onConfigureFailed((CaptureSessionWrapper) this.primary);
        }
    }

    public void notifyConfigured(String cameraId) {
        cameraId.getClass();
        CallbackList monitor = (CallbackList) this.secondary;

        for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) monitor.callbacks) {
            callback.onConfigured((CaptureSessionWrapper) this.primary);
        }
    }

    /**
     * Status 0 means success and hands the typeface to the callback; any other status is passed on
     * as a failure code. Either task runs on the executor in secondary.
     */
    public void onTypefaceResult(TypefaceResult result) {
        ResultExecutor executor = (ResultExecutor) this.secondary;
        FontCallback callback = (FontCallback) this.primary;
        int status = result.status;

        Runnable task;
        if (status == 0) {
            task = new SwitchTask(1, callback, result.typeface);
        } else {
            task = new FontFailureTask(callback, status);
        }

        executor.execute(task);
    }

    /**
     * Tag 12 role. API 28 and later open the camera with the executor overload; older versions use
     * the handler overload.
     */
    public void openCamera(String cameraId, CameraDevice.StateCallback callback) {
        try {
            PipeThreads executors = (PipeThreads) this.secondary;
            CameraManager manager = (CameraManager)((ManagerProvider) this.primary).get();
            StringBuilder sb = new StringBuilder();
            sb.append(TraceNames.forCamera(cameraId));
            sb.append("#openCamera");
            String sectionName = sb.toString();

            try {
                Trace.beginSection(sectionName);
                if (Build.VERSION.SDK_INT >= 28) {
                    manager.getClass();
                    CameraApi28.openCamera(
                        manager,
                        cameraId,
                        (Executor)executors.executor.getValue(),
                        callback
                    );
                } else {
                    manager.openCamera(
                        cameraId,
                        callback,
                        executors.handler()
                    );
                }
            } finally {
                // Ending the trace section in finally keeps sections balanced when openCamera
                // throws.
                Trace.endSection();
            }
        } catch (Throwable thrown) {
            // Passes on checked exceptions such as CameraAccessException unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Posts to the main looper, so the map is handled on the main thread and after this call
     * returns.
     */
    public void postMapResult(Map result) {
        (new Handler(Looper.getMainLooper())).post(new IndexedRunnable(12, this, result));
    }

    /**
     * Reuses the pending identity when its challenge_id matches. Otherwise new keys are made, and
     * their private part is stored under "identity:" plus a random UUID. A public record with that
     * reference and the challenge then replaces any earlier pending record.
     */
    public JSONObject createPendingIdentity(String challengeId) throws IOException, GeneralSecurityException, JSONException {
        E2eeChatClient client = (E2eeChatClient)this.secondary;
        DarkApplication app = client.app;
        JSONObject pending = E2eeChatClient.parseJsonOrNull(app.store.read("native:phone-pending-record"));
        JSONObject identity;
        if (pending != null && challengeId.equals(pending.optString("challenge_id"))) {
            identity = client.loadIdentity(pending);
        } else {
            JSONObject keys = E2eeCrypto.generateDeviceKeys();
            String privateRef = UUID.randomUUID().toString();
            // The private key is written before the record that refers to it, so a stored pending
            // record never names a key that was not saved.
            app.store.write(StringConcat.join("identity:", privateRef), keys.getJSONObject("private").toString());
            JSONObject record = E2eeCrypto.publicDeviceInfo(keys).put("nativePrivateRef", privateRef).put("challenge_id", challengeId);
            app.store.write("native:phone-pending-record", record.toString());
            identity = client.loadIdentity(record);
        }

        return DeviceIdentityCodec.toRegistration(identity);
    }

    /**
     * primary holds track types and secondary holds sample queues, matched by index; the first
     * match wins. Example: types {2, 1} with trackType 1 returns queue 1. An unknown type is
     * logged and gets a discarding output.
     */
    public TrackOutput getTrackOutput(int trackType) {
        for (int i = 0; i < ((int[]) primary).length; i++) {
            if (trackType == ((int[]) primary)[i]) {
                return ((SampleQueue[]) secondary)[i];
            }
        }
        MediaLog.error("BaseMediaChunkOutput", "Unmatched track of type: " + trackType);
        return new DiscardingTrackOutput();
    }

    /**
     * Takes secondary before primary, the reverse order of the next constructor; the boolean is
     * not stored.
     */
    public DispatchHolder(Object secondary, Object primary, int tag, boolean reverse) {
        this.tag = tag;
        this.secondary = secondary;
        this.primary = primary;
    }

    public DispatchHolder(int tag, Object primary, Object secondary) {
        this.tag = tag;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Tag 28 role: installs an emoji watcher and a shared editable factory on the text field.
     */
    public DispatchHolder(EmojiEditText editTextCompat) {
        this.tag = 28;
        this.primary = editTextCompat;
        this.secondary = new EmojiWatcher(editTextCompat);
        editTextCompat.addTextChangedListener((EmojiWatcher) this.secondary);
        if (WatcherEditableFactory.instance == null) {
            // Double-checked creation, so only one factory instance is published.
            synchronized (WatcherEditableFactory.LOCK) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory factory = new WatcherEditableFactory();
                    try {
                        // Loaded without initializing the class. Any failure is ignored and leaves
                        // watcherClass as it was.
                        WatcherEditableFactory.watcherClass = Class.forName(
                                "android.text.DynamicLayout$ChangeWatcher",
                                false,
                                WatcherEditableFactory.class.getClassLoader());
                    } catch (Throwable e) {
                    }
                    WatcherEditableFactory.instance = factory;
                }
            }
        }
        editTextCompat.setEditableFactory(WatcherEditableFactory.instance);
    }

    public DispatchHolder(String str, NamedTarget target, NoOpSentinel se) {
        this.tag = 2;
        this.secondary = str;
        this.primary = target;
    }

    /**
     * Tag 1 role: copies, for every key in the flag set, the matching event time. A key without an
     * event time throws a NullPointerException through getClass.
     */
    public DispatchHolder(FlagSet flags, SparseArray eventTimes) {
        this.tag = 1;
        this.primary = flags;
        // Sized to the number of flags, because one entry is appended per flag.
        SparseArray<EventTime> times = new SparseArray<>(flags.values.size());
        for (int i = 0; i < flags.values.size(); i++) {
            Assertions.checkIndex(i, flags.values.size());
            int key = flags.values.keyAt(i);
            EventTime eventTime = (EventTime) eventTimes.get(key);
            eventTime.getClass();
            times.append(key, eventTime);
        }
        this.secondary = times;
    }


    /**
     * Tag 4 role used by get().
     */
    public DispatchHolder(AudioSpecHolder audioSpec, Rational ratio) {
        this.tag = 4;
        audioSpec.getClass();
        this.primary = audioSpec;
        this.secondary = ratio;
    }


    /**
     * Tag 29 role used by hasGlyphForRange; the glyph checker must be non-null for a check to run.
     */
    public DispatchHolder(MultiHolder metadata, NoOpSentinel se, GlyphChecker glyphChecker) {
        this.tag = 29;
        this.primary = metadata;
        this.secondary = glyphChecker;
    }

    public DispatchHolder(BinaryMessenger messenger) {
        this.tag = 6;
        messenger.getClass();
        EventChannel channel = new EventChannel(messenger, "dev.example.mobile_scanner/scanner/event", 0);
        this.secondary = channel;
        // Registers this holder as the stream handler, so onListen and onCancel keep the sink in
        // primary.
        channel.setStreamHandler(this);
    }

    public DispatchHolder(SampleSource sampleSource) {
        tag = 26;
        this.secondary = sampleSource;
    }

    /**
     * Tag 24 role used by instantiateExtractor; the flag starts false, so the first call tries to
     * load the extension.
     */
    public DispatchHolder(ExtensionLoader loader) {
        this.tag = 24;
        this.primary = loader;
        this.secondary = new AtomicBoolean(false);
    }

    public DispatchHolder(PendingCallback callback, CallbackState state) {
        this.tag = 13;
        callback.getClass();
        this.primary = callback;
        this.secondary = state;
    }

    public DispatchHolder(Context context, int tag) {
        this.tag = tag;
        // Tag 23 stores the application context and a new HTTP factory. Tag 25 stores the given
        // context and a codec adapter factory for buildRenderers. Any other tag, such as 22,
        // stores the application context, or null without a context, and leaves secondary null for
        // the offload cache.
        switch(tag) {
            case 23:
                this.primary = context.getApplicationContext();
                this.secondary = new HttpSourceFactory(0);
                return;
            case 25:
                this.primary = context;
                this.secondary = new DefaultMediaCodecAdapterFactory(context, 1);
                return;
            default:
                this.primary = context == null ? null : context.getApplicationContext();
        }
    }

    /**
     * Tag 23 role with a caller-supplied factory in place of a fresh one.
     */
    public DispatchHolder(Context context, HttpSourceFactory factory) {
        this.tag = 23;
        this.primary = context.getApplicationContext();
        this.secondary = factory;
    }

    /**
     * Tag 12 role used by openCamera; both arguments must be non-null.
     */
    public DispatchHolder(ManagerProvider managerProvider, PipeThreads executors) {
        this.tag = 12;
        managerProvider.getClass();
        executors.getClass();
        this.primary = managerProvider;
        this.secondary = executors;
    }

    /**
     * Tag 19 role: keeps the crypto info with a zero encrypt/skip pattern ready in secondary.
     */
    public DispatchHolder(MediaCodec.CryptoInfo cryptoInfo) {
        this.tag = 19;
        this.primary = cryptoInfo;
        this.secondary = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow(...), but the method
        // itself always throws.
        throw (T) thrown;
    }
}
