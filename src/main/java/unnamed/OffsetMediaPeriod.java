/*
 * Wraps another media period so its timeline appears shifted by offsetUs. Positions going in are
 * reduced by the offset, and positions coming back are increased by it. The wrapper registers
 * itself as the source's callback in prepare and relays each callback with itself as the period,
 * so the outer listener only sees the wrapper. Sample streams are wrapped the same way in
 * TimeOffsetSampleStream.
 */
package unnamed;

import java.util.Objects;

public final class OffsetMediaPeriod implements MediaPeriod, MediaPeriodCallback {
    public final MediaPeriod source;
    public final long offsetUs;
    public MediaPeriodCallback callback;
    public OffsetMediaPeriod(MediaPeriod source, long offsetUs) {
        this.source = source;
        this.offsetUs = offsetUs;
    }
    @Override
    public void onPrepared(MediaPeriod period) {
        MediaPeriodCallback callback = this.callback;
        // The callback is set only in prepare; any earlier callback fails here.
        Objects.requireNonNull(callback);
        callback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod period) {
        MediaPeriodCallback callback = this.callback;
        Objects.requireNonNull(callback);
        callback.onContinueLoadingRequested(this);
    }

    @Override
    public void prepare(MediaPeriodCallback callback, long positionUs) {
        // Must run before the source can call back. The source is prepared at the shifted
        // position, so an offset of 1,000,000 and positionUs of 3,000,000 prepare it at 2,000,000.
        this.callback = callback;
        this.source.prepare(this, positionUs - this.offsetUs);
    }

    @Override
    public void maybeThrowPrepareError() {
        this.source.maybeThrowPrepareError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return this.source.getTrackGroups();
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // Streams given to source must be its own, so the TimeOffsetSampleStream wrappers are unwrapped
        // through sampleStream before the call.
        SampleStream[] internalSampleStreams = new SampleStream[streams.length];
        for (int i = 0; i < streams.length; i++) {
            // Every non-null entry must be a TimeOffsetSampleStream, otherwise the cast throws
            // ClassCastException.
            TimeOffsetSampleStream offsetSampleStream = (TimeOffsetSampleStream) streams[i];
            internalSampleStreams[i] = offsetSampleStream == null ? null : offsetSampleStream.sampleStream;
        }
        long selectTracksPositionUs = this.source.selectTracks(
                selections, mayRetainStreamFlags, internalSampleStreams, streamResetFlags, positionUs - this.offsetUs);
        // Slots the source cleared become null. A new wrapper is made only where the slot was
        // empty or wrapped a different stream, so unchanged streams keep their existing wrapper
        // object.
        for (int i = 0; i < streams.length; i++) {
            if (internalSampleStreams[i] == null) {
                streams[i] = null;
            } else if (streams[i] == null || ((TimeOffsetSampleStream) streams[i]).sampleStream != internalSampleStreams[i]) {
                streams[i] = new TimeOffsetSampleStream(internalSampleStreams[i], this.offsetUs);
            }
        }
        // Returned in outer time, so a source result of 2,000,000 with an offset of 1,000,000
        // gives 3,000,000.
        return selectTracksPositionUs + this.offsetUs;
    }

    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {
        this.source.discardBuffer(positionUs - this.offsetUs, toKeyframe);
    }

    @Override
    public long seekToUs(long positionUs) {
        return this.source.seekToUs(positionUs - this.offsetUs) + this.offsetUs;
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return this.source.getAdjustedSeekPositionUs(positionUs - this.offsetUs, seekParameters) + this.offsetUs;
    }

    @Override
    public long readDiscontinuity() {
        long positionUs = this.source.readDiscontinuity();
        // The sentinel is returned as is, so adding the offset never turns it into an ordinary
        // position.
        return positionUs == -9223372036854775807L
                ? -9223372036854775807L : positionUs + this.offsetUs;
    }

    @Override
    public long p() {
        long positionUs = this.source.p();
        // Long.MIN_VALUE from the source is passed through unshifted, as in h() below.
        return positionUs == Long.MIN_VALUE
                ? Long.MIN_VALUE : positionUs + this.offsetUs;
    }

    @Override
    public long h() {
        long positionUs = this.source.h();
        return positionUs == Long.MIN_VALUE
                ? Long.MIN_VALUE : positionUs + this.offsetUs;
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        // Only the playback position is shifted. Speed and last rebuffer time are copied unchanged
        // into a new LoadingInfo for the source.
        LoadingInfoBuilder loadingInfoBuilder = new LoadingInfoBuilder(0);
        loadingInfoBuilder.playbackSpeed = loadingInfo.playbackSpeed;
        loadingInfoBuilder.lastRebufferRealtimeMs = loadingInfo.lastRebufferRealtimeMs;
        loadingInfoBuilder.playbackPositionUs = loadingInfo.playbackPositionUs - this.offsetUs;
        LoadingInfo offsetLoadingInfo = new LoadingInfo(loadingInfoBuilder);
        return this.source.continueLoading(offsetLoadingInfo);
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        this.source.reevaluateBuffer(positionUs - this.offsetUs);
    }

    @Override
    public boolean isLoading() {
        return this.source.isLoading();
    }
}
