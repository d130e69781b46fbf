/*
 * One object with two separate uses of three shared fields: addSamples keeps a 38-bucket
 * peak-amplitude histogram in state, with limit as the total span in microseconds and count as
 * samples recorded; recordError keeps a pending exception in state, a throw deadline in limit and
 * a next-check time in count. The two uses cast state differently, so mixing them on one instance
 * fails with ClassCastException.
 */
package unnamed;

import android.os.SystemClock;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AmplitudeHistogram {
    public Serializable state;
    public long limit;
    public long count;

    /**
     * -9223372036854775807 marks limit and count as unset; with limit at this value addSamples
     * records nothing, since any non-negative time is at or above it.
     */
    public AmplitudeHistogram() {
        this.limit = -9223372036854775807L;
        this.count = -9223372036854775807L;
    }

    public AmplitudeHistogram(int unused) {}

    // Encodings: 2 = 16-bit, 3 = 8-bit, 4 = float, 21 = 24-bit, 22 = 32-bit PCM.
    public void addSamples(long startTimeUs, int encoding, int channelCount, ByteBuffer byteBuffer, int sampleRate) {
        int frameIndex = 0;
        int bytesPerSample = 1;
        if (channelCount < 1 || channelCount > 32 || sampleRate < 1) {
            return;
        }
        if (encoding != 2) {
            if (encoding != 3) {
                if (encoding != 4) {
                    if (encoding != 21) {
                        if (encoding != 22) {
                            bytesPerSample = 0;
                        } else {
                            bytesPerSample = 4;
                        }
                    } else {
                        bytesPerSample = 3;
                    }
                } else {
                    bytesPerSample = 4;
                }
            }
        } else {
            bytesPerSample = 2;
        }
        if (bytesPerSample == 0) {
            return;
        }
        // Slicing leaves the caller's buffer position untouched and, with absolute reads, lets
        // offsets start at zero.
        ByteBuffer order = byteBuffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        // Trailing bytes that do not make a full frame are ignored; e.g. 10 bytes of 16-bit stereo
        // give 10 / (2 * 2) = 2 frames, and only the first channel of each frame is read.
        int frameCount = order.remaining() / (bytesPerSample * channelCount);
        for (; frameIndex < frameCount; frameIndex++) {
            int offset = frameIndex * channelCount * bytesPerSample;
            double amplitude;
            if (encoding == 2) {
                amplitude = Math.abs((double) order.getShort(offset)) / 32768.0d;
            } else if (encoding != 3) {
                if (encoding != 4) {
                    if (encoding == 21) {
                        // The top byte is not masked, so it keeps its sign and the 24-bit value is
                        // sign-extended.
                        amplitude = Math.abs((double) ((order.get(offset) & 255)
                                | ((order.get(offset + 1) & 255) << 8)
                                | (order.get(offset + 2) << 16))) / 8388608.0d;
                    } else if (encoding != 22) {
                        amplitude = 0.0d;
                    } else {
                        amplitude = Math.abs((double) order.getInt(offset)) / 2.147483648E9d;
                    }
                } else {
                    amplitude = Math.abs((double) order.getFloat(offset));
                }
            } else {
                // 8-bit PCM is unsigned around 128, so a byte of 0 gives 1.0 and 128 gives 0.
                amplitude = Math.abs((order.get(offset) & 255) - 128) / 128.0d;
            }
            if (!Double.isFinite(amplitude)) {
                continue;
            }
            double offsetUs = (frameIndex * 1000000.0d) / sampleRate;
            double timeUs = startTimeUs + offsetUs;
            if (timeUs < 0.0d) {
                continue;
            } else if (!(timeUs >= this.limit)) {
                // E.g. limit 10,000,000 us and time 5,000,000 us give bucket 19; the min keeps the
                // index at most 37, and state must already hold a double[] of at least 38 entries.
                int bucket = Math.min(37, (int) ((timeUs / this.limit) * 38.0d));
                double[] histogram = (double[]) this.state;
                histogram[bucket] = Math.max(histogram[bucket], Math.min(1.0d, amplitude));
                this.count++;
            }
        }
    }

    // Keeps the first exception and throws it once the deadline has passed.
    public void recordError(Exception exception) {
        Exception pending = (Exception) this.state;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (pending == null) {
            this.state = exception;
        }
        // The 200 ms deadline starts only when no AudioTrack release is pending.
        if (this.limit == -9223372036854775807L && AudioReleaseState.pendingReleases <= 0) {
            this.limit = 200L + elapsedRealtime;
        }
        long deadline = this.limit;
        if (deadline != -9223372036854775807L && elapsedRealtime >= deadline) {
            // Only the exception passed on the throwing call is added as suppressed, unless it is
            // the stored one itself.
            if (this.state != exception) {
                ((Exception) this.state).addSuppressed(exception);
            }
            Exception thrown = (Exception) this.state;
            this.state = null;
            this.limit = -9223372036854775807L;
            this.count = -9223372036854775807L;
            throw rethrowUnchecked(thrown);
        }
        // E.g. a first call at 1000 ms sets limit to 1200 and count to 1050; a call at 1250
        // throws.
        this.count = elapsedRealtime + 50;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast a no-op at run time; the RuntimeException return type only lets
        // callers write throw before the call.
        throw (T) thrown;
    }
}
