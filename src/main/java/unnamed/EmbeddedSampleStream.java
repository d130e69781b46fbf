/*
 * Exposes one embedded track of a ChunkSampleStream as its own SampleStream, reading samples from
 * a dedicated SampleQueue. Reads and skips first check the parent for a pending error, then stop
 * at the sample offset the parent's current chunk records for this track, so the reader never
 * moves past what that chunk allows. The first successful read, or the first skip of at least one
 * sample, dispatches a single format event for the track.
 */
package unnamed;

public final class EmbeddedSampleStream implements SampleStream {

    public final ChunkSampleStream outputQueue;
    public final ChunkSampleStream secondaryQueue;
    public final SampleQueue reader;
    public final int trackIndex;
    /**
     * Set once the format event has been sent; nothing here clears it.
     */
    public boolean prepared;

    public EmbeddedSampleStream(
            ChunkSampleStream outputQueue,
            ChunkSampleStream secondaryQueue,
            SampleQueue reader,
            int trackIndex) {
        this.outputQueue = outputQueue;
        this.secondaryQueue = secondaryQueue;
        this.reader = reader;
        this.trackIndex = trackIndex;
    }

    public final void notifyFormatOnce() {
        if (!prepared) {
            final ChunkSampleStream queue = outputQueue;
            queue.eventDispatcher.dispatchFormat(
                    queue.trackTypes[trackIndex],
                    queue.timestamps[trackIndex],
                    0,
                    null,
                    queue.startPosition);
            prepared = true;
        }
    }

    @Override
    public final boolean isReady() {
        final ChunkSampleStream queue = outputQueue;
        return !queue.hasPendingError()
                && reader.hasNextSample(queue.allowFormatRead);
    }

    @Override
    public final void clearPendingError() {}

    @Override
    public final int skipData(long positionUs) {
        final ChunkSampleStream queue = outputQueue;
        if (queue.hasPendingError()) {
            return 0;
        }
        // Example: the reader could skip 10 samples, but the chunk's offset for this track is 50
        // and the read position is 45, so only 5 are skipped.
        int skipped = reader.countUpTo(positionUs, queue.allowFormatRead);
        final BaseMediaChunk chunkIndex = queue.chunkIndex;
        if (chunkIndex != null) {
            skipped = Math.min(
                    skipped,
                    chunkIndex.getSampleOffset(trackIndex + 1) - reader.getReadPosition());
        }
        reader.advance(skipped);
        if (skipped > 0) {
            notifyFormatOnce();
        }
        return skipped;
    }

    @Override
    public final int readData(
            FormatHolder formatHolder,
            DecoderInputBuffer buffer,
            int readFlags) {
        final ChunkSampleStream queue = outputQueue;
        if (queue.hasPendingError()) {
            return -3;
        }
        final BaseMediaChunk chunkIndex = queue.chunkIndex;
        // Reaching the current chunk's offset for this track is handled like a pending error: no
        // sample is read and no format event is sent.
        if (chunkIndex != null
                && chunkIndex.getSampleOffset(trackIndex + 1)
                        <= reader.getReadPosition()) {
            return -3;
        }
        // Sent before the read, so the format event goes out even if the reader then delivers
        // nothing.
        notifyFormatOnce();
        return reader.readSampleData(
                formatHolder,
                buffer,
                readFlags,
                queue.allowFormatRead);
    }
}
