/*
 * Runs one of two jobs when invoked, chosen by the mode that each constructor fixes. invoke casts
 * target and argument to the types that match that mode. Mode 0 is a focus change code routed to
 * the controller's callbacks. Mode 1 picks a profile source from value, then wraps the camera's
 * encoder profiles provider in validating, layered and resolving providers. Mode 1 falls back to
 * explored HIGH, MEDIUM and LOW qualities when no quality has usable profiles.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * One Function0 with two jobs, chosen by mode. Mode 0 handles an audio focus change on an
 * AudioFocusController. Mode 1 builds RecorderCapabilities for a CameraInfo. target and
 * argument change type with mode.
 */
public final class ResolverTask implements Function0 {

    /**
     * The first constructor sets this to 0 and the second sets it to 1, and invoke treats every
     * value other than 0 as the second job.
     */
    public final int mode;

    public final Object target;

    /**
     * In mode 0 this is the focus change code. In mode 1, 2 selects source 2 and any other value
     * selects source 1.
     */
    public final int value;

    public final Object argument;

    public ResolverTask(AudioFocusController target, ValueHolder argument, int value) {
        mode = 0;
        this.target = target;
        this.argument = argument;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                {
                    AudioFocusController target = (AudioFocusController) this.target;
                    ValueHolder argument = (ValueHolder) this.argument;
                    int value = this.value;
                    Unit unit = Unit.INSTANCE;
                    // Only a change for the listener currently held by the controller is acted on;
                    // for any other listener nothing is called.
                    if (target.focusListener == argument.value) {
                        // Codes -3 and -2 call onFocusLost only; -1 abandons focus and then calls
                        // onFocusLost; 1 calls onFocusGained; any other code calls nothing.
                        if (value != -3 && value != -2) {
                            Function0 onFocusLost = target.onFocusLost;
                            if (value != -1) {
                                if (value == 1) {
                                    target.onFocusGained.invoke();
                                }
                            } else {
                                target.abandonFocus();
                                onFocusLost.invoke();
                            }
                        } else {
                            target.onFocusLost.invoke();
                        }
                    }
                    // Both focus outcomes return the same Unit.INSTANCE.
                    return unit;
                }
            default:
                {
                    CameraInfo cameraInfo = (CameraInfo) this.target;
                    int value = this.value;
                    QuirkSet argument = (QuirkSet) this.argument;
                    int source;
                    if (value == 2) {
                        source = 2;
                    } else {
                        source = 1;
                    }
                    ProfilesProvider capabilities = cameraInfo.getEncoderProfilesProvider();
                    // Source 2 uses the camera's provider as it is, or the empty provider when the
                    // camera does not support encoder profiles, with none of the wrapping below.
                    if (source == 2) {
                        if (!cameraInfo.isEncoderProfilesSupported()) {
                            capabilities = ProfilesProvider.EMPTY;
                        }
                    } else {
                        LinkedHashMap qualityToResolutionMap = new LinkedHashMap();
                        TreeMap treeMap = new TreeMap(new AreaComparator(false));
                        List arrayList = new ArrayList(VideoQuality.ALL);
                        for (Object item : arrayList) {
                            VideoQuality quality = (VideoQuality) item;
                            Preconditions.checkState("Currently only support ConstantQuality", quality instanceof VideoQuality);
                            // The quality is turned into the provider's lookup key for the chosen
                            // source; a quality with no profiles is skipped.
                            ProfileSet profiles = capabilities.getProfiles(quality.getQualityValue(source));
                            if (profiles == null) {
                                continue;
                            }
                            Logger.d("CapabilitiesByQuality", "profiles = " + profiles);
                            VideoValidatedEncoderProfilesProxy validatedProfiles = null;
                            if (!profiles.getVideoProfiles().isEmpty()) {
                                int width = profiles.getWidth();
                                int height = profiles.getHeight();
                                List audio = profiles.getAudioProfiles();
                                List video = profiles.getVideoProfiles();
                                Preconditions.checkArgument("Should contain at least one VideoProfile.", !video.isEmpty());
                                // The first video profile and the first audio profile (or null
                                // when there is no audio) become the defaults. Both lists are
                                // copied into unmodifiable lists.
                                VideoProfileProxy videoProfile = (VideoProfileProxy) video.get(0);
                                AudioProfileProxy audioProfile;
                                if (!audio.isEmpty()) {
                                    audioProfile = (AudioProfileProxy) audio.get(0);
                                } else {
                                    audioProfile = null;
                                }
                                VideoValidatedEncoderProfilesProxy newProfiles = new VideoValidatedEncoderProfilesProxy(width, height, Collections.unmodifiableList(new ArrayList(audio)), Collections.unmodifiableList(new ArrayList(video)), audioProfile, videoProfile);
                                validatedProfiles = newProfiles;
                            }
                            VideoValidatedEncoderProfilesProxy resolvedProfiles = validatedProfiles;
                            if (resolvedProfiles == null) {
                                // A quality whose profiles contain no video profile is logged and
                                // left out of the map.
                                Logger.w("CapabilitiesByQuality", "EncoderProfiles of quality " + quality + " has no video validated profiles.");
                                continue;
                            }
                            treeMap.put(resolvedProfiles.videoProfile.getResolution(), quality);
                            qualityToResolutionMap.put(quality, resolvedProfiles);
                        }
                        if (!qualityToResolutionMap.isEmpty()) {
                            ArrayDeque arrayDeque = new ArrayDeque(qualityToResolutionMap.values());
                            VideoValidatedEncoderProfilesProxy firstProfiles = (VideoValidatedEncoderProfilesProxy) arrayDeque.peekFirst();
                            VideoValidatedEncoderProfilesProxy lastProfiles = (VideoValidatedEncoderProfilesProxy) arrayDeque.peekLast();
                        } else {
                            Logger.e("CapabilitiesByQuality", "No supported EncoderProfiles");
                        }
                        ArrayList list = new ArrayList(qualityToResolutionMap.keySet());
                        // If no quality produced validated profiles, the provider is replaced by
                        // an ExploredProfilesProvider over HIGH, MEDIUM and LOW before the
                        // wrapping below.
                        if (list.isEmpty()) {
                            Logger.w("EncoderProfilesResolver", "Camera EncoderProfilesProvider doesn't contain any supported Quality.");
                            VideoQuality[] qualities = new VideoQuality[] { VideoQuality.HIGH, VideoQuality.MEDIUM, VideoQuality.LOW };
                            List supportedQualities = CollectionsKt.listOf(qualities);
                            capabilities = new ExploredProfilesProvider(cameraInfo, supportedQualities, argument);
                        }
                        Executor ioExecutor = CameraXExecutors.ioExecutor();
                        // The wrapping order is validating, then layered, then an optional second
                        // layer, then resolved. Each wrapper takes the previous one, and all of
                        // them share the IO executor.
                        ValidatingProfilesProvider callbackToFutureAdapter = new ValidatingProfilesProvider(capabilities, ioExecutor, cameraInfo, argument);
                        LayeredProfilesProvider layeredProvider = new LayeredProfilesProvider(callbackToFutureAdapter, ioExecutor);
                        Set dynamicRanges = cameraInfo.getSupportedDynamicRanges();
                        if (!dynamicRanges.isEmpty()) {
                            Iterator iterator = dynamicRanges.iterator();
                            boolean hasHlg10Bit = false;
                            // Stops at the first dynamic range with encoding 3 (HLG) and bitDepth 10. The
                            // extra LayeredProfilesProvider is added only when such a range exists.
                            while (true) {
                                // The scan stops at the first range with encoding 3 and bitDepth
                                // 10.
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                DynamicRange dynamicRange = (DynamicRange) iterator.next();
                                int _10bit_hlg = 10;
                                if (dynamicRange.encoding != 3) {
                                    continue;
                                }
                                if (dynamicRange.bitDepth != _10bit_hlg) {
                                    continue;
                                }
                                hasHlg10Bit = true;
                                break;
                            }
                            if (hasHlg10Bit) {
                                layeredProvider = new LayeredProfilesProvider(layeredProvider, argument);
                            }
                        }
                        capabilities = new ResolvedProfilesProvider(layeredProvider, cameraInfo, ioExecutor);
                    }
                    // requireNonNull throws if the camera returns a null set of dynamic ranges.
                    // The source passed here is the one chosen from value.
                    return new RecorderCapabilities(capabilities, source, Objects.requireNonNull(cameraInfo.getSupportedDynamicRanges()));
                }
        }
    }

    /**
     * Unlike the mode 0 constructor, this one takes value before argument.
     */
    public ResolverTask(CameraInfo target, int value, QuirkSet argument) {
        mode = 1;
        this.target = target;
        this.value = value;
        this.argument = argument;
    }
}
