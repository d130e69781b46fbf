/*
 * Answers channel messages about video quality, and the mode given at construction picks one of
 * three operations. Mode 0 sets a selector holding one quality for a camera id, and mode 1 sets a
 * selector built from a list of qualities. Any other mode looks up the standard-dynamic-range
 * resolution of one quality on a given camera. Arguments are read by position from the request
 * list, and required entries are null-checked with getClass() before casting. Anything thrown
 * inside each try block is sent back as a three-entry error list instead of being thrown on, while
 * failures while reading the arguments happen before the try.
 */
package unnamed;

import android.util.Log;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class QualityRequestHandler implements MessageHandler {
    /**
     * Picks the operation in onMessage: 0, 1, or any other value for the resolution lookup.
     */
    public final int mode;
    public final ProxyApiRegistrarHost host;

    public QualityRequestHandler(ProxyApiRegistrarHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onMessage(Object request, DispatchHolder reply) {
        int mode = this.mode;
        // Stays null unless the profile lookup in the default branch finds a matching profile.
        Size size = null;
        ProxyApiRegistrarHost host = this.host;
        switch (mode) {
            case 0: {
                request.getClass();
                // Expected layout: index 0 is the camera id as a Long, index 1 a quality message,
                // index 2 an optional FallbackStrategy.
                List<?> arguments = (List<?>) request;
                Object cameraIdArgument = arguments.get(0);
                cameraIdArgument.getClass();
                long cameraId = (Long) cameraIdArgument;
                Object qualityArgument = arguments.get(1);
                qualityArgument.getClass();
                VideoQualityMessage qualityMessage = (VideoQualityMessage) qualityArgument;
                // Not null-checked, because a null fallback selects FallbackStrategy.NONE below.
                FallbackStrategy fallbackStrategy = (FallbackStrategy) arguments.get(2);
                List<?> result;
                try {
                    CameraSession cameraSession = host.qualityRegistrar.sessionsSummary;
                    QualitySelector qualitySelector;
                    // Both branches map the message to a VideoQuality, require it to be non-null
                    // and in VideoQuality.SUPPORTED, then wrap it in a single-entry selector. They
                    // differ only in the fallback, and the DEFAULT assignment is always replaced.
                    if (fallbackStrategy == null) {
                        VideoQuality mapQuality = ProxyApiRegistrarHost.mapQuality(qualityMessage);
                        qualitySelector = QualitySelector.DEFAULT;
                        FallbackStrategy fallback = FallbackStrategy.NONE;
                        Preconditions.checkNotNull("quality cannot be null", mapQuality);
                        Preconditions.checkNotNull("fallbackStrategy cannot be null", fallback);
                        // A quality outside SUPPORTED fails this check, and anything it throws is
                        // caught below and sent as an error reply.
                        boolean containsQuality = VideoQuality.SUPPORTED.contains(mapQuality);
                        Preconditions.checkArgument("Invalid quality: " + mapQuality, containsQuality);
                        qualitySelector = new QualitySelector(
                                Collections.singletonList(mapQuality), fallback);
                    } else {
                        VideoQuality mapQuality = ProxyApiRegistrarHost.mapQuality(qualityMessage);
                        qualitySelector = QualitySelector.DEFAULT;
                        Preconditions.checkNotNull("quality cannot be null", mapQuality);
                        boolean containsQuality = VideoQuality.SUPPORTED.contains(mapQuality);
                        Preconditions.checkArgument("Invalid quality: " + mapQuality, containsQuality);
                        qualitySelector = new QualitySelector(
                                Collections.singletonList(mapQuality), fallbackStrategy);
                    }
                    cameraSession.setQualitySelector(cameraId, qualitySelector);
                    // On success the reply is a one-entry list holding null.
                    result = Futures.listOf(null);
                } catch (Throwable e) {
                    // A ChannelError passes its own code, message and details through as the three
                    // entries.
                    if (e instanceof ChannelError) {
                        Object[] details = new Object[3];
                        ChannelError error = (ChannelError) e;
                        String message = error.errorMessage;
                        Object extra = error.details;
                        details[0] = error.code;
                        details[1] = message;
                        details[2] = extra;
                        result = Futures.listOfAll(details);
                    } else {
                        // Any other throwable is given the same three-entry shape: simple class
                        // name, toString text, then the cause and the stack trace as one string.
                        result = Futures.listOfAll(new String[]{e.getClass().getSimpleName(), e.toString(),
                                Texts.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                // Reached after either the success path or the error path.
                reply.reply(result);
                return;
            }

            case 1: {
                request.getClass();
                List<?> arguments = (List<?>) request;
                Object cameraIdArgument = arguments.get(0);
                cameraIdArgument.getClass();
                long cameraId = (Long) cameraIdArgument;
                Object qualitiesArgument = arguments.get(1);
                qualitiesArgument.getClass();
                // Here index 1 is a list of quality messages, and each is mapped in order.
                List<?> qualityMessages = (List<?>) qualitiesArgument;
                FallbackStrategy fallbackStrategy = (FallbackStrategy) arguments.get(2);
                List<?> result;
                try {
                    CameraSession cameraSession = host.qualityRegistrar.sessionsSummary;
                    ArrayList<VideoQuality> mapped = new ArrayList<>();
                    // Each element is cast to VideoQualityMessage inside the try, so a wrong
                    // element type is replied as an error rather than thrown.
                    for (VideoQualityMessage mapQuality : (List<VideoQualityMessage>) qualityMessages) {
                        mapped.add(ProxyApiRegistrarHost.mapQuality(mapQuality));
                    }
                    QualitySelector qualitySelector;
                    if (fallbackStrategy == null) {
                        QualitySelector defaultSelector = QualitySelector.DEFAULT;
                        // No SUPPORTED check is made in this branch; the mapped list goes to
                        // fromList as is, with NONE when no fallback was sent.
                        qualitySelector = QualitySelector.fromList(mapped, FallbackStrategy.NONE);
                    } else {
                        qualitySelector = QualitySelector.fromList(mapped, fallbackStrategy);
                    }
                    cameraSession.setQualitySelector(cameraId, qualitySelector);
                    result = Futures.listOf(null);
                } catch (Throwable e) {
                    if (e instanceof ChannelError) {
                        Object[] details = new Object[3];
                        ChannelError error = (ChannelError) e;
                        String message = error.errorMessage;
                        Object extra = error.details;
                        details[0] = error.code;
                        details[1] = message;
                        details[2] = extra;
                        result = Futures.listOfAll(details);
                    } else {
                        result = Futures.listOfAll(new String[]{e.getClass().getSimpleName(), e.toString(),
                                Texts.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                reply.reply(result);
                return;
            }

            default: {
                request.getClass();
                List<?> arguments = (List<?>) request;
                Object cameraArgument = arguments.get(0);
                cameraArgument.getClass();
                // In this branch index 0 is a CameraInfo rather than an id, and index 2 is not
                // read.
                CameraInfo camera = (CameraInfo) cameraArgument;
                Object qualityArgument = arguments.get(1);
                qualityArgument.getClass();
                VideoQualityMessage qualityMessage = (VideoQualityMessage) qualityArgument;
                List<?> result;
                try {
                    host.getClass();
                    VideoQuality mapQuality = ProxyApiRegistrarHost.mapQuality(qualityMessage);
                    QualitySelector defaultSelector = QualitySelector.DEFAULT;
                    boolean containsQuality = VideoQuality.SUPPORTED.contains(mapQuality);
                    Preconditions.checkArgument("Invalid quality: " + mapQuality, containsQuality);
                    Set<?> sources = VideoRecorder.SOURCES;
                    CapabilityTable capabilities = VideoRecorder.capabilitiesFor(1, camera);
                    camera.refresh();
                    // Profiles are looked up for the STANDARD dynamic range only.
                    DynamicRange rangeMode = DynamicRange.STANDARD;
                    capabilities.getClass();
                    mapQuality.getClass();
                    QualityProfiles profiles = capabilities.profilesFor(rangeMode);
                    // If there is no profile set, or no profile for the quality, size stays null
                    // and the reply is [null] rather than an error. If a profile is found, the
                    // reply is [resolution of its video profile].
                    if (profiles != null) {
                        VideoValidatedEncoderProfilesProxy profile = profiles.find(mapQuality);
                        if (profile != null) {
                            size = profile.videoProfile.getResolution();
                        }
                    }
                    result = Futures.listOf(size);
                } catch (Throwable e) {
                    if (e instanceof ChannelError) {
                        Object[] details = new Object[3];
                        ChannelError error = (ChannelError) e;
                        String message = error.errorMessage;
                        Object extra = error.details;
                        details[0] = error.code;
                        details[1] = message;
                        details[2] = extra;
                        result = Futures.listOfAll(details);
                    } else {
                        result = Futures.listOfAll(new String[]{e.getClass().getSimpleName(), e.toString(),
                                Texts.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                reply.reply(result);
                return;
            }
        }
    }
}
