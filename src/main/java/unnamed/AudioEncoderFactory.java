/*
 * Builds an audio encoder for a StreamSession. selectEncoderWrapper picks a format factory from
 * the session's codec. If the session names no input device, a short recording finds the routed
 * one, and that device's mono or stereo counts adjust session.channelCount. Only after that is the
 * MediaFormat built, so the format carries the adjusted count. Any mime type other than
 * "audio/raw" then needs an encoder codec from MediaCodecList, and the first codec that passes
 * AudioFormatValidator wins. Raw audio instead copies the format's values back into the session
 * and returns a RawAudioEncoder.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public abstract class AudioEncoderFactory
{
    /**
     * Creates an encoder for the given session, using the first encoder codec that supports its config.
     *
     * @param session  Streaming session.
     * @param callback Encoder callback.
     */
    public static EncoderResult createEncoder(
        StreamSession session,
        EncoderCallback callback
    ) throws IOException, IllegalAccessException
    {
        // The factory is chosen first because both the codec search and the raw branch below
        // depend on its mime type.
        MuxerFormatSpec audioEncoderWrapper = selectEncoderWrapper(session);

        AudioDeviceInfo deviceInfo = session.audioDevice;
        if (deviceInfo == null)
        {
            // Briefly record from the default source to find the routed input device.
            AudioRecord audioRecorder = null;
            // getMinBufferSize returns a negative error code for unsupported parameters, so the
            // check below skips the probe entirely in that case and deviceInfo stays null.
            int recorderBufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

            if (recorderBufferSize > 0)
            {
                try
                {
                    // Initialize recorder
                    audioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recorderBufferSize);
                }
                catch (Exception ex)
                {
                }

                if (audioRecorder != null)
                {
                    // A recorder that failed to initialize is released without being started.
                    if (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
                    {
                        try
                        {
                            // Run and stop to trigger routing update
                            audioRecorder.startRecording();
                            // If no device is routed, deviceInfo stays null and the channel
                            // matching below is skipped.
                            deviceInfo = audioRecorder.getRoutedDevice();
                        }
                        catch (Exception ex)
                        {
                        }
                        finally
                        {
                            try
                            {
                                audioRecorder.stop();
                            }
                            catch (Exception ex)
                            {
                            }
                            // Release sits in the finally block so the recorder is freed even when
                            // startRecording or getRoutedDevice throws.
                            audioRecorder.release();
                        }
                    }
                    else
                    {
                        audioRecorder.release();
                    }
                }
            }
        }

        if (deviceInfo != null)
        {
            // Match the channel count to the mono or stereo counts the device supports.
            int[] deviceChannelCounts = deviceInfo.getChannelCounts();
            ArrayList<Integer> supportedChannelCounts = new ArrayList<>();
            for (int channelCount : deviceChannelCounts)
            {
                // Counts above 2 are dropped. For example, a device reporting {1, 2, 6} leaves {1,
                // 2} as the candidates.
                if (channelCount <= 2)
                {
                    supportedChannelCounts.add(Integer.valueOf(channelCount));
                }
            }
            int[] channelCounts = CollectionsKt.toIntArray(supportedChannelCounts);
            // If the device reports no count of 1 or 2, session.channelCount is left as it was.
            if (channelCounts.length != 0)
            {
                session.channelCount = SampleRateMatcher.nearest(session.channelCount, channelCounts);
            }
        }
        MediaFormat encoderConfig = audioEncoderWrapper.createFormat(session);

        // Find the first codec in the list of available codecs that supports the config.
        if (!audioEncoderWrapper.getMimeType().equals("audio/raw"))
        {
            MediaCodecInfo codecItem;
            MediaCodecInfo[] codecArray = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo currentCodec : codecArray)
            {
                // Decoders are skipped, so only encoders are ever offered the config.
                if (!currentCodec.isEncoder())
                {
                    continue;
                }

                try
                {
                    // getCapabilitiesForType throws IllegalArgumentException for a mime type the
                    // codec does not handle; the catch below moves on to the next codec.
                    MediaCodecInfo.CodecCapabilities audioCaps = currentCodec.getCapabilitiesForType(
                        audioEncoderWrapper.getMimeType());
                    if (audioCaps != null)
                    {
                        codecItem = currentCodec;
                        // Check support of all parameters
                        if (AudioFormatValidator.isSupported(audioCaps, session, encoderConfig))
                        {
                            // The first codec in MediaCodecList order that passes validation is
                            // used, and its name is passed to MediaLoader.
                            return new EncoderResult(new MediaLoader(
                                session,
                                audioEncoderWrapper,
                                encoderConfig,
                                callback,
                                Objects.requireNonNull(codecItem.getName())
                            ), encoderConfig);
                        }
                    }
                }
                catch (IllegalArgumentException ex)
                {
                    // Unsupported Codec, skip it
                }
            }

            // rethrow throws a checked Exception that createEncoder does not declare. The throw
            // keyword in front of it only satisfies the compiler, because rethrow never returns.
            throw rethrow(new Exception("No codec found for given config " + encoderConfig + ". You should try with other values."));
        }

        // In the raw path the session is overwritten with the format's sample rate and channel
        // count. Bit rate is copied only when the format contains that key.
        session.sampleRate = encoderConfig.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        session.channelCount = encoderConfig.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        if (encoderConfig.containsKey(MediaFormat.KEY_BIT_RATE))
        {
            session.bitRate = encoderConfig.getInteger(MediaFormat.KEY_BIT_RATE);
        }
        return new EncoderResult(new RawAudioEncoder(
            session,
            audioEncoderWrapper,
            encoderConfig,
            callback
        ), encoderConfig);
    }

    /**
     * Maps each session codec to a format factory. AacLc, AacEld and AacHe all get the same
     * AudioCodecFactory(0), Pcm16bits and Wav get AudioCodecFactory with 1 and 2, and AmrNb,
     * AmrWb, Flac and Opus get CodecFormatFactory instances.
     */
    public static MuxerFormatSpec selectEncoderWrapper(StreamSession session)
    {
        switch (session.codec)
        {
            case AacLc:
                return new AudioCodecFactory(0);

            case AmrNb:
                return new CodecFormatFactory(0);

            case AmrWb:
                return new CodecFormatFactory(1);

            case Opus:
                return new CodecFormatFactory(3);

            case AacEld:
                return new AudioCodecFactory(0);

            case AacHe:
                return new AudioCodecFactory(0);

            case Flac:
                return new CodecFormatFactory(2);

            case Pcm16bits:
                return new AudioCodecFactory(1);

            case Wav:
                return new AudioCodecFactory(2);

            default:
                // Shouldn't happen
                RecorderErrors.unreachable();
                return null;
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the given Throwable is thrown unchanged whatever
        // its type.
        throw (T) thrown;
    }

}
