package unnamed;

import java.util.Objects;

/**
 * Wraps a period whose timeline is shifted by offsetUs. Positions going to source have offsetUs
 * subtracted, positions coming back have it added, and callbacks report this wrapper instead of
 * source.
 */
public final class OffsetMediaPeriod implements z61, MediaPeriodCallback {
    public final z61 source;
    public final long offsetUs;
    public MediaPeriodCallback callback;
    public OffsetMediaPeriod(z61 source, long offsetUs) {
        this.source = source;
        this.offsetUs = offsetUs;
    }
    @Override
    public void onPrepared(z61 period) {
        MediaPeriodCallback callback = this.callback;
        // The callback is set only in k; any earlier callback fails here.
        Objects.requireNonNull(callback);
        callback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(z61 period) {
        MediaPeriodCallback callback = this.callback;
        Objects.requireNonNull(callback);
        callback.onContinueLoadingRequested(this);
    }

    @Override
    public void k(MediaPeriodCallback callback, long positionUs) {
        this.callback = callback;
        // Registers this wrapper, not the caller, with source so onPrepared can substitute itself.
        this.source.k(this, positionUs - this.offsetUs);
    }

    @Override
    public void q() {
        this.source.q();
    }

    @Override
    public f82 m() {
        return this.source.m();
    }

    @Override
    public long g(gg0[] selections, boolean[] mayRetainStreamFlags, st1[] streams, boolean[] streamResetFlags, long positionUs) {
        // Streams given to source must be its own, so the c72 wrappers are unwrapped through j
        // before the call.
        st1[] internalSampleStreams = new st1[streams.length];
        for (int i = 0; i < streams.length; i++) {
            c72 offsetSampleStream = (c72) streams[i];
            internalSampleStreams[i] = offsetSampleStream == null ? null : offsetSampleStream.j;
        }
        long selectTracksPositionUs = this.source.g(
                selections, mayRetainStreamFlags, internalSampleStreams, streamResetFlags, positionUs - this.offsetUs);
        for (int i = 0; i < streams.length; i++) {
            if (internalSampleStreams[i] == null) {
                streams[i] = null;
            } else if (streams[i] == null || ((c72) streams[i]).j != internalSampleStreams[i]) {
                streams[i] = new c72(internalSampleStreams[i], this.offsetUs);
            }
        }
        return selectTracksPositionUs + this.offsetUs;
    }

    @Override
    public void r(long positionUs, boolean toKeyframe) {
        this.source.r(positionUs - this.offsetUs, toKeyframe);
    }

    @Override
    public long s(long positionUs) {
        return this.source.s(positionUs - this.offsetUs) + this.offsetUs;
    }

    @Override
    public long b(long positionUs, wu1 seekParameters) {
        return this.source.b(positionUs - this.offsetUs, seekParameters) + this.offsetUs;
    }

    @Override
    public long i() {
        long positionUs = this.source.i();
        // This sentinel is passed through without the offset, so it keeps its meaning.
        return positionUs == -9223372036854775807L
                ? -9223372036854775807L : positionUs + this.offsetUs;
    }

    @Override
    public long p() {
        long positionUs = this.source.p();
        // Long.MIN_VALUE is passed through unshifted; adding the offset would turn it into an
        // ordinary position.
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
    public boolean o(a31 loadingInfo) {
        // Only the playback position is shifted; speed and last rebuffer time are copied as they
        // are.
        LoadingInfoBuilder loadingInfoBuilder = new LoadingInfoBuilder(0);
        long positionUs = loadingInfo.a;
        loadingInfoBuilder.playbackSpeed = loadingInfo.b;
        loadingInfoBuilder.lastRebufferRealtimeMs = loadingInfo.c;
        loadingInfoBuilder.playbackPositionUs = positionUs - this.offsetUs;
        a31 offsetLoadingInfo = new a31(loadingInfoBuilder);
        return this.source.o(offsetLoadingInfo);
    }

    @Override
    public void w(long positionUs) {
        this.source.w(positionUs - this.offsetUs);
    }

    @Override
    public boolean c() {
        return this.source.c();
    }
}
