/*
 * Builds small preview files and a loudness outline for local media. The image and video paths
 * each bound the source size, obtain a bitmap and shrink it so its longest edge is at most 512
 * pixels. They then compress it into a new temp file in the given directory, deleting that file if
 * writing fails and recycling bitmaps on every path. extractWaveform decodes the first audio track
 * with MediaCodec and feeds each decoded buffer to a 38-bucket AmplitudeHistogram. It then scales
 * the bucket maxima into 0.12 to 1, returning an empty array on most failures instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

public abstract class MediaPreviews {

    public static File createImagePreview(File file, File dir) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the header dimensions without allocating pixels. On failure
        // the width and height stay at -1, which the next check rejects.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        // The product is computed as a long, so dimensions like 50,000 by 50,000 do not overflow
        // int before the 100-million-pixel limit is checked.
        if (bounds.outWidth < 1 || bounds.outHeight < 1 || (long) bounds.outWidth * bounds.outHeight > 100000000L) {
            StorageErrors.fail("media_type_invalid");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until both dimensions fit within 1024 pixels. For example, 5000
        // by 3000 tries 1, 2 and 4 and stops at 8, decoding about 625 by 375.
        while (bounds.outWidth / options.inSampleSize > 1024 || bounds.outHeight / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            StorageErrors.fail("media_preview_unavailable");
            return null;
        }
        File output = null;
        try {
            // Downscale so the longest edge is at most 512 pixels
            int longestEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longestEdge > 512) {
                // Scales proportionally with integer math, so 625 by 375 becomes 512 by 307
                // (375*512/625 = 307.2, truncated). Math.max keeps a very thin image at least one
                // pixel wide.
                Bitmap reduced = Bitmap.createScaledBitmap(
                        bitmap,
                        Math.max(1, bitmap.getWidth() * 512 / longestEdge),
                        Math.max(1, bitmap.getHeight() * 512 / longestEdge),
                        true);
                // The source is recycled only when a distinct bitmap came back. bitmap is then
                // repointed, so the finally block recycles the kept one.
                if (reduced != bitmap) {
                    bitmap.recycle();
                    bitmap = reduced;
                }
            }
            // PNG keeps the alpha channel; other bitmaps are stored as JPEG
            boolean png = bitmap.hasAlpha();
            output = File.createTempFile("DARK-preview-frame-", png ? ".png" : ".jpg", dir).getCanonicalFile();
            try (FileOutputStream stream = new FileOutputStream(output)) {
            // Quality 86 applies to JPEG, while PNG is lossless and ignores it. A false return
            // means nothing usable was written, so it becomes an exception that triggers the temp
            // file deletion below.
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 86, stream)) {
                throw new IllegalStateException("media_preview_unavailable");
            }
            }
            return output;
        } catch (Exception cause) {
            // A temp file created before the failure is removed, so no partial preview is left in
            // dir. The precise rethrow lets only IOException and unchecked types escape.
            if (output != null) {
                output.delete();
            }
            throw cause;
        } finally {
            bitmap.recycle();
        }
    }

    public static File createVideoPreview(File file, File dir) throws IOException {
        // Extract one early frame, scaled by the retriever where the platform supports it
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        File output = null;
        try {
            retriever.setDataSource(file.getPath());
            // From API 27 the retriever returns a frame at 0.12 s already fitted within 512 by
            // 512, keeping the aspect ratio. OPTION_CLOSEST asks for the frame nearest that time
            // rather than the nearest sync frame.
            if (Build.VERSION.SDK_INT >= 27) {
                bitmap = retriever.getScaledFrameAtTime(
                        120_000L, MediaMetadataRetriever.OPTION_CLOSEST, 512, 512);
            } else {
                // Without a scaled frame, bound the source dimensions before decoding a full-size frame
                long width = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                long height = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // A missing or non-numeric dimension makes parseLong throw before this check. The
                // 16-million-pixel cap equals a 4000 by 4000 frame.
                if (width < 1 || height < 1 || width * height > 16000000L) {
                    throw new IllegalStateException("media_preview_unavailable");
                }
                bitmap = retriever.getFrameAtTime(120_000L, MediaMetadataRetriever.OPTION_CLOSEST);
            }
            if (bitmap == null) {
                throw new IllegalStateException("media_preview_unavailable");
            }
            int longestEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longestEdge > 512) {
                Bitmap reduced = Bitmap.createScaledBitmap(
                        bitmap,
                        Math.max(1, bitmap.getWidth() * 512 / longestEdge),
                        Math.max(1, bitmap.getHeight() * 512 / longestEdge),
                        true);
                if (reduced != bitmap) {
                    bitmap.recycle();
                    bitmap = reduced;
                }
            }
            // Unlike image previews, video previews are always written as JPEG at quality 86.
            output = File.createTempFile("DARK-preview-frame-", ".jpg", dir).getCanonicalFile();
            try (FileOutputStream stream = new FileOutputStream(output)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 86, stream)) {
                throw new IllegalStateException("media_preview_unavailable");
            }
            }
            return output;
        } catch (Exception cause) {
            if (output != null) {
                output.delete();
            }
            throw cause;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            retriever.release();
        }
    }

    public static double[] extractWaveform(File file, BooleanSupplier cancellation) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(file.getPath());
            MediaFormat format = null;
            // Only the first track whose MIME type starts with audio/ is selected and read.
            for (int index = 0; index < extractor.getTrackCount(); ++index) {
                MediaFormat candidate = extractor.getTrackFormat(index);
                String mime = candidate.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    format = candidate;
                    extractor.selectTrack(index);
                    break;
                }
            }
            if (format == null || !format.containsKey(MediaFormat.KEY_DURATION)) {
                return new double[0];
            }
            long duration = format.getLong(MediaFormat.KEY_DURATION);
            // Durations are in microseconds, so the limit is 600 seconds. A zero, negative or
            // longer track yields an empty result.
            if (duration <= 0 || duration > 600_000_000L) {
                return new double[0];
            }
            // 38 amplitude buckets spread over the track duration
            AmplitudeHistogram histogram = new AmplitudeHistogram(0);
            histogram.state = new double[38];
            if (duration <= 0L) {
                ArgumentChecks.fail("media_duration_invalid");
                throw null;
            }
            histogram.limit = duration;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            // Channel count and sample rate come from the container format first and are replaced
            // if the decoder reports a format change. Encoding starts as 16-bit PCM for the same
            // reason.
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int encoding = AudioFormat.ENCODING_PCM_16BIT;
            // The whole decode is capped at 8 seconds of elapsed real time. Each pass also stops
            // on cancellation or a set interrupt flag, which is read without being cleared.
            long deadline = SystemClock.elapsedRealtime() + 8_000L;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            long bytesRead = 0L;
            while (!outputDone
                    && SystemClock.elapsedRealtime() < deadline
                    && !cancellation.getAsBoolean()
                    && !Thread.currentThread().isInterrupted()) {
                if (!inputDone) {
                    // Waits up to 5 ms for a free input buffer, since the timeout is in
                    // microseconds. A negative index means none is free yet, and the loop moves on
                    // to drain output.
                    int inputIndex = codec.dequeueInputBuffer(5_000L);
                    if (inputIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inputIndex);
                        if (input == null) {
                            return new double[0];
                        }
                        input.clear();
                        int sampleLength = extractor.readSampleData(input, 0);
                        // A negative length means the extractor has no more samples. An empty
                        // buffer flagged end-of-stream is queued once, and input stops.
                        if (sampleLength < 0) {
                            codec.queueInputBuffer(
                                    inputIndex,
                                    0,
                                    0,
                                    0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(
                                    inputIndex,
                                    0,
                                    sampleLength,
                                    Math.max(0L, extractor.getSampleTime()),
                                    0);
                            extractor.advance();
                        }
                    }
                }

                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 5_000L);
                // Later buffers are read with the channels, rate and encoding the decoder actually
                // reports.
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    format = codec.getOutputFormat();
                    channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                        encoding = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
                    }
                } else if (outputIndex >= 0) {
                    try {
                        ByteBuffer output = codec.getOutputBuffer(outputIndex);
                        if (output != null
                                && bufferInfo.size > 0
                                && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                            bytesRead += bufferInfo.size;
                            // Total decoded output is capped at 128 MiB (134,217,728 bytes). Past
                            // that the result is empty, and the finally below still returns the
                            // buffer to the codec.
                            if (bytesRead > 128L * 1024L * 1024L) {
                                return new double[0];
                            }
                            output.position(bufferInfo.offset);
                            output.limit(bufferInfo.offset + bufferInfo.size);
                            histogram.addSamples(
                                    bufferInfo.presentationTimeUs,
                                    encoding,
                                    channels,
                                    output,
                                    sampleRate);
                        }
                        outputDone = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    } finally {
                        codec.releaseOutputBuffer(outputIndex, false);
                    }
                }
            }
            // A timeout, cancellation, interruption or missing end-of-stream gives an empty array
            // rather than a partial outline.
            if (!outputDone || cancellation.getAsBoolean()) {
                return new double[0];
            }
            double[] maxima = (double[]) histogram.state;
            if (histogram.count == 0L) {
                return new double[0];
            }

            // Starting at 0.001 keeps the divisor positive for silent audio, where every bucket
            // then becomes 0.12.
            double ceiling = 0.001d;
            for (double value : maxima) {
                ceiling = Math.max(ceiling, value);
            }

            double[] output = new double[38];
            for (int index = 0; index < 38; ++index) {
                // Scales each bucket against the loudest and clamps the result to [0.12, 1]. With
                // a peak of 0.5, a bucket of 0.25 gives 0.5, and a bucket of 0.02 gives 0.04,
                // raised to 0.12.
                output[index] = Math.max(0.12d, Math.min(1d, maxima[index] / ceiling));
            }
            return output;
        } catch (IOException e) {
            // An IOException from setDataSource or createDecoderByType is rethrown unchecked,
            // since the method declares no checked exceptions.
            throw sneakyThrow(e);
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
