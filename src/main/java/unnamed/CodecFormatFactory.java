/*
 * Describes four audio codecs, selected by the codec number given at construction: it names each
 * codec's MIME type, builds the MediaFormat for a StreamSession and opens the sink its output goes
 * to. Requested bitrates or sample rates are snapped to the per-codec table in supportedValues
 * through SampleRateMatcher.match. Every codec writes to a file path; a null path goes to
 * ArgumentErrors.fail.
 */
package unnamed;

import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class CodecFormatFactory extends MuxerFormatSpec {
    // 0: AMR-NB, 1: AMR-WB, 2: FLAC, 3: Opus.
    public final int codec;
    /**
     * Holds bitrates in bit/s for the two AMR codecs and sample rates in Hz for FLAC and Opus,
     * matching how createFormat uses it.
     */
    public final int[] supportedValues;

    public CodecFormatFactory(int codec) {
        this.codec = codec;
        switch (codec) {
            case 1:
                this.supportedValues = new int[]{6600, 8850, 12650, 14250, 15850, 18250, 19850, 23050, 23850};
                return;
            case 2:
                this.supportedValues = new int[]{8000, 11025, 22050, 44100, 48000};
                return;
            case 3:
                this.supportedValues = new int[]{8000, 12000, 16000, 24000, 48000};
                return;
            // Codec 0 and any number outside 1 to 3 take this table.
            default:
                this.supportedValues = new int[]{4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200};
                return;
        }
    }

    @Override
    public final OutputSink createSink(MediaFormat mediaFormat, String path)
            throws IOException, IllegalAccessException {
        // Only file output exists: with a null path, ArgumentErrors.fail receives the message and null is
        // returned unless that call throws.
        OutputSink sink = null;
        switch (this.codec) {
            case 0:
                if (path != null) {
                    sink = new FileSink(2, path, false);
                } else {
                    ArgumentErrors.fail("Path not provided. Stream is not supported.");
                }
                return sink;
            case 1:
                if (path != null) {
                    sink = new FileSink(2, path, false);
                } else {
                    ArgumentErrors.fail("Path not provided. Stream is not supported.");
                }
                return sink;
            case 2:
                if (path != null) {
                    RandomAccessFileSink fileSink = new RandomAccessFileSink();
                    sink = fileSink;
                    // Mode rw creates the file if absent, and setLength(0) discards any earlier
                    // contents so no stale bytes remain after the new data.
                    RandomAccessFile file = new RandomAccessFile(path, "rw");
                    file.setLength(0L);
                    fileSink.file = file;
                    fileSink.offset = -1L;
                    fileSink.trackIndex = -1;
                } else {
                    ArgumentErrors.fail("Path not provided. Stream is not supported.");
                }
                return sink;
            // Opus is the default branch, so any codec number outside 0 to 2 gets an Opus sink.
            default:
                if (path != null) {
                    // The version check runs before any file is touched, so below API 29 no file
                    // is created.
                    if (Build.VERSION.SDK_INT < 29) {
                        throw new IllegalAccessException("Opus requires min API version: 29");
                    }
                    sink = new FileSink(4, path, false);
                } else {
                    ArgumentErrors.fail("Path not provided. Stream is not supported.");
                }
                return sink;
        }
    }

    @Override
    public final MediaFormat createFormat(StreamSession session) {
        MediaFormat localMediaFormat;
        switch (this.codec) {
            // AMR formats fix the sample rate and mono; only the bitrate comes from the session,
            // snapped to the table.
            case 0:
                localMediaFormat = new MediaFormat();
                localMediaFormat.setString("mime", "audio/3gpp");
                localMediaFormat.setInteger("sample-rate", 8000);
                localMediaFormat.setInteger("channel-count", 1);
                localMediaFormat.setInteger("bitrate", SampleRateMatcher.match(session.bitRate, this.supportedValues));
                return localMediaFormat;
            case 1:
                localMediaFormat = new MediaFormat();
                localMediaFormat.setString("mime", "audio/amr-wb");
                localMediaFormat.setInteger("sample-rate", 16000);
                localMediaFormat.setInteger("channel-count", 1);
                localMediaFormat.setInteger("bitrate", SampleRateMatcher.match(session.bitRate, this.supportedValues));
                return localMediaFormat;
            case 2:
                localMediaFormat = new MediaFormat();
                localMediaFormat.setString("mime", "audio/flac");
                localMediaFormat.setInteger("sample-rate", SampleRateMatcher.match(session.sampleRate, this.supportedValues));
                localMediaFormat.setInteger("channel-count", session.channelCount);
                // FLAC is lossless, so bitrate is 0 and the encoder is steered by compression
                // level 8 instead.
                localMediaFormat.setInteger("bitrate", 0);
                localMediaFormat.setInteger("flac-compression-level", 8);
                return localMediaFormat;
            default:
                localMediaFormat = new MediaFormat();
                localMediaFormat.setString("mime", "audio/opus");
                localMediaFormat.setInteger("sample-rate", SampleRateMatcher.match(session.sampleRate, this.supportedValues));
                localMediaFormat.setInteger("channel-count", session.channelCount);
                // Unlike the sample rate, the Opus bitrate is passed through without matching.
                localMediaFormat.setInteger("bitrate", session.bitRate);
                return localMediaFormat;
        }
    }

    @Override
    public final String getMimeType() {
        // Returns the same MIME strings createFormat writes, with Opus again as the default.
        switch (this.codec) {
            case 0:
                return "audio/3gpp";
            case 1:
                return "audio/amr-wb";
            case 2:
                return "audio/flac";
            default:
                return "audio/opus";
        }
    }
}
