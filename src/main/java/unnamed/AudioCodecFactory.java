/*
 * Supplies audio MediaFormats and output sinks according to kind: 0 is AAC (audio/mp4a-latm), 1 is
 * raw PCM, and any other value is framed PCM written to a path. buildFormat turns a StreamSession
 * into a MediaFormat, supportsConfig decides whether the session is accepted, and createCodec
 * builds the sink from a format and an optional path. createCodec and buildFormat begin with
 * getClass() on their argument, so a null argument fails at once with NullPointerException.
 */
package unnamed;

import android.media.MediaFormat;

import java.io.IOException;

public final class AudioCodecFactory extends MuxerFormatSpec {
    public final int kind;

    @Override
    public final OutputSink createCodec(MediaFormat mediaFormat, String path) throws IOException {
        OutputSink sink = null;
        switch (this.kind) {
            case 0:
                mediaFormat.getClass();
                // Without a path, AAC goes to AacStreamSink, which accepts only profile 2, the
                // value buildFormat sets for AacLc.
                if (path == null) {
                    int profile = mediaFormat.getInteger("aac-profile");
                    if (profile != 2) {
                        // If raise returns instead of throwing, the method returns null.
                        RecorderErrors.raise("Stream is not supported.");
                        sink = null;
                    } else {
                        sink = new AacStreamSink(mediaFormat.getInteger("sample-rate"), mediaFormat.getInteger("channel-count"), profile);
                    }
                    return sink;
                }
                // With a path, a FileSink is built whatever the profile.
                return new FileSink(0, path, true);
            case 1:
                mediaFormat.getClass();
                return new RawAudioSink(path);
            default:
                mediaFormat.getClass();
                if (path != null) {
                    // The frame size is read from the format; for example, buildFormat sets 4
                    // bytes for stereo.
                    sink = new FramedPcmSink(path, mediaFormat.getInteger("x-frame-size-in-bytes"));
                } else {
                    // The default kind has no stream form, so without a path the sink stays null.
                    RecorderErrors.raise("Path not provided. Stream is not supported.");
                }
                return sink;
        }
    }

    @Override
    public final MediaFormat buildFormat(StreamSession streamSession) {
        switch (this.kind) {
            case 0:
                streamSession.getClass();
                MediaFormat mediaFormat = new MediaFormat();
                mediaFormat.setString("mime", mimeType());
                mediaFormat.setInteger("sample-rate", streamSession.sampleRate);
                mediaFormat.setInteger("channel-count", streamSession.channelCount);
                mediaFormat.setInteger("bitrate", streamSession.bitRate);
                EncoderKind encoder = streamSession.encoder;
                // Encoders other than these three get no aac-profile key.
                if (encoder == EncoderKind.AacLc) {
                    mediaFormat.setInteger("aac-profile", 2);
                } else if (encoder == EncoderKind.AacEld) {
                    mediaFormat.setInteger("aac-profile", 39);
                } else if (encoder == EncoderKind.AacHe) {
                    mediaFormat.setInteger("aac-profile", 5);
                }
                return mediaFormat;
            case 1:
                streamSession.getClass();
                // Each sample is 16 bits per channel. For example, 2 channels give 32 bits, stored
                // as 4 bytes per frame.
                int rawFrameBits = streamSession.channelCount * 16;
                MediaFormat rawFormat = new MediaFormat();
                rawFormat.setString("mime", mimeType());
                rawFormat.setInteger("sample-rate", streamSession.sampleRate);
                rawFormat.setInteger("channel-count", streamSession.channelCount);
                rawFormat.setInteger("x-frame-size-in-bytes", rawFrameBits / 8);
                return rawFormat;
            default:
                streamSession.getClass();
                int pcmFrameBits = streamSession.channelCount * 16;
                MediaFormat pcmFormat = new MediaFormat();
                pcmFormat.setString("mime", mimeType());
                pcmFormat.setInteger("sample-rate", streamSession.sampleRate);
                pcmFormat.setInteger("channel-count", streamSession.channelCount);
                pcmFormat.setInteger("x-frame-size-in-bytes", pcmFrameBits / 8);
                return pcmFormat;
        }
    }

    @Override
    public final String mimeType() {
        switch (this.kind) {
            case 0:
                return "audio/mp4a-latm";
            case 1:
                return "audio/raw";
            default:
                return "audio/raw";
        }
    }

    @Override
    public boolean supportsConfig(StreamSession streamSession) {
        switch (this.kind) {
            case 0:
                streamSession.getClass();
                // Only AacLc passes here, matching the stream sink, even though buildFormat also
                // maps the ELD and HE profiles.
                if (streamSession.encoder != EncoderKind.AacLc) {
                    return false;
                }
                return true;
            case 1:
                streamSession.getClass();
                return true;
            default:
                // Other kinds defer to the check in MuxerFormatSpec.
                return super.supportsConfig(streamSession);
        }
    }

    public AudioCodecFactory(int kind) {
        this.kind = kind;
    }
}
