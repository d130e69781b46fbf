/*
 * Walks two tables in step, one entry per call to moveToNextSample. sizesTable gives one offset
 * per index, read as 64-bit or 32-bit depending on is64Bit. chunkTable holds runs, each starting
 * at a 1-based index. At each run start the iterator reads a new sampleDescriptionIndex and the
 * index where the next run starts.
 */
package unnamed;

public final class SampleTableIterator {
    public final ParsableByteArray sizesTable;
    public final ParsableByteArray chunkTable;
    public final boolean is64Bit;
    public final int sampleCount;
    public int sampleIndex;
    public int remainingChunkEntries;
    public int nextChunkBoundary;
    public long sampleOffset;
    public int sampleDescriptionIndex;

    public SampleTableIterator(ParsableByteArray chunkTable, ParsableByteArray sizesTable, boolean is64Bit)
            throws ParserException {
        this.sizesTable = sizesTable;
        this.chunkTable = chunkTable;
        this.is64Bit = is64Bit;
        // Each table's entry count is read at position 12, and the entries follow it.
        sizesTable.setPosition(12);
        this.sampleCount = sizesTable.readUnsignedIntToInt();

        chunkTable.setPosition(12);
        this.remainingChunkEntries = chunkTable.readUnsignedIntToInt();
        // Starts at -1 so the first call moves to index 0, which matches the initial
        // nextChunkBoundary of 0.
        this.sampleIndex = -1;

        // The first run must start at 1 (index 0), which is what the initial boundary assumes.
        ExtractorUtil.checkContainerInput("first_chunk must be 1", chunkTable.readInt() == 1);
    }

    public final boolean moveToNextSample() {
        int next = sampleIndex + 1;
        sampleIndex = next;
        // Returns false once the index reaches sampleCount, without reading either table on that
        // call.
        if (next == sampleCount) {
            return false;
        }

        sampleOffset = is64Bit ? sizesTable.readUnsignedLongToLong() : sizesTable.readUnsignedInt();
        if (sampleIndex == nextChunkBoundary) {
            sampleDescriptionIndex = chunkTable.readUnsignedIntToInt();
            chunkTable.skipBytes(4);
            remainingChunkEntries--;
            // At a run start, the entry's second field goes into sampleDescriptionIndex, the third
            // 4-byte field is skipped, and the next entry's first field minus one becomes the
            // boundary. For example, with runs starting at 1 and 3, the boundaries are 0 and then
            // 2. After the last run the boundary is -1, which no index matches.
            nextChunkBoundary = remainingChunkEntries > 0 ? chunkTable.readUnsignedIntToInt() - 1 : -1;
        }

        return true;
    }
}
