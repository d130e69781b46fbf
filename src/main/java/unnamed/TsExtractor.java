/*
 * Demultiplexes an MPEG transport stream made of 188-byte packets, each starting with the sync
 * byte 71. read fills a 9400-byte buffer, finds the next sync byte, decodes the 4-byte packet
 * header and hands the packet to the payload reader registered for its PID; at first only PID 0
 * has a reader, a PAT section reader that holds this extractor. When seekEnabled is set, read
 * first runs a duration pass over the first and last PCR values of pcrPid, then publishes either a
 * binary-search seek map or an unseekable one. seek resets the timestamp adjusters, the buffer,
 * the continuity counters and every payload reader. init installs the output, which is a
 * placeholder until then.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TsExtractor implements Extractor {
    /**
     * Bit 0 decides whether init wraps the output in a TrackIdOverride.
     */
    public final int flags;
    /**
     * Mode 2 forbids seek, skips continuity checks, passes every packet to its reader and fails
     * after more than 376 unsynced bytes; modes 1 and 2 also get a fixed one-adjuster list.
     */
    public final int mode;
    public final TsPayloadReaderFactory payloadReaderFactory;
    public final SubtitleParserFactory subtitleParserFactory;

    public final List timestampAdjusters;
    /**
     * Last continuity counter seen for each PID.
     */
    public final SparseIntArray continuityCounters;
    public final SparseBooleanArray pidsSeen;
    /**
     * Outside mode 2, packets of a PID marked here are no longer consumed unless seekEnabled is
     * set.
     */
    public final SparseBooleanArray pidsReceived;
    public final SparseArray payloadReaders;
    /**
     * Holds 50 packets (9400 / 188); the unread bytes lie between position and limit.
     */
    public final ParsableByteArray packetBuffer;
    public final TsDurationReader seekReader;
    public TsBinarySearchSeeker seekMap;
    public ExtractorOutput output;
    /**
     * Stays -1 until set; read treats any value of 0 or below as no PCR PID and ends the duration
     * pass at once.
     */
    public int pcrPid;
    public int pendingCount;
    /**
     * Counts bytes skipped while no complete packet was found after a sync byte; it is reset once
     * a full packet fits.
     */
    public int skippedBytes;
    /**
     * Set when seeking becomes possible mid-stream, so the next read restarts parsing from
     * position 0.
     */
    public boolean pendingReset;
    public boolean seekEnabled;
    /**
     * Ensures the seek map is sent to the output only once.
     */
    public boolean seekMapCreated;
    public TsPayloadReader pendingReader;

    public TsExtractor(int mode, int flags, TsPayloadReaderFactory payloadReaderFactory,
                       TimestampAdjuster timestampAdjuster, SubtitleParserFactory subtitleParserFactory) {
        this.subtitleParserFactory = subtitleParserFactory;
        this.mode = mode;
        this.flags = flags;
        this.payloadReaderFactory = payloadReaderFactory;
        // Modes 1 and 2 get an immutable single-element list; other modes get a growable ArrayList
        // that starts with the given adjuster.
        if (mode == 1 || mode == 2) {
            this.timestampAdjusters = Collections.singletonList(timestampAdjuster);
        } else {
            this.timestampAdjusters = new ArrayList();
            this.timestampAdjusters.add(timestampAdjuster);
        }
        this.packetBuffer = new ParsableByteArray(new byte[9400], 0);
        this.pidsSeen = new SparseBooleanArray();
        this.pidsReceived = new SparseBooleanArray();
        this.payloadReaders = new SparseArray();
        this.continuityCounters = new SparseIntArray();
        this.seekReader = new TsDurationReader(1);
        this.output = ExtractorOutput.PLACEHOLDER;
        this.pcrPid = -1;

        this.pidsSeen.clear();
        this.payloadReaders.clear();

        SparseArray<TsPayloadReader> initialPayloadReaders = new SparseArray<>();
        int size = initialPayloadReaders.size();
        for (int i = 0; i < size; i++) {
            this.payloadReaders.put(initialPayloadReaders.keyAt(i), initialPayloadReaders.valueAt(i));
        }

        // PID 0 carries the program association table in MPEG-TS, so it is the one reader present
        // before any stream is parsed.
        this.payloadReaders.put(0, new SectionReader(new PatReader(this)));

        this.pendingReader = null;
    }

    @Override
    public final void seek(long position, long time) {
        SparseArray<TsPayloadReader> payloadReaders = this.payloadReaders;
        List<TimestampAdjuster> timestampAdjusters = this.timestampAdjusters;

        // Seeking is rejected outright in mode 2.
        Assertions.checkState(this.mode != 2);
        int size = timestampAdjusters.size();
        int readerIndex = 0;
        int adjusterIndex = 0;
        // Each adjuster is reset to the seek time when its b field is unset, or when d() returns
        // something other than unset, 0 or the seek time itself.
        while (adjusterIndex < size) {
            TimestampAdjuster timestampAdjuster = timestampAdjusters.get(adjusterIndex);
            long firstTimestamp;
            synchronized (timestampAdjuster) {
                firstTimestamp = timestampAdjuster.b;
            }
            boolean needsReset = firstTimestamp == -9223372036854775807L;
            if (!needsReset) {
                long offset = timestampAdjuster.d();
                needsReset = !(offset == -9223372036854775807L || offset == 0 || offset == time);
            }
            if (needsReset) {
                timestampAdjuster.f(time);
            }
            adjusterIndex++;
        }
        // A nonzero target is handed to the binary-search seeker, if one has been created.
        if (time != 0) {
            TsBinarySearchSeeker seekMap = this.seekMap;
            if (seekMap != null) {
                seekMap.setSeekTarget(time);
            }
        }
        // readerIndex is still 0 here, so the buffer is emptied. Continuity counters are cleared so
        // the first packet after the seek is not treated as a discontinuity.
        this.packetBuffer.resetLength(readerIndex);
        this.continuityCounters.clear();
        while (readerIndex < payloadReaders.size()) {
            payloadReaders.valueAt(readerIndex).seek();
            readerIndex++;
        }
        this.skippedBytes = 0;
    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        byte[] data = this.packetBuffer.data;

        DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) input;

        defaultExtractorInput.peekFully(data, 0, 940, false);


        for (int offset = 0; offset < 188; offset++) {
            boolean isSync = true;

            for (int repetition = 0; repetition < 5; repetition++) {

                if (data[offset + 188 * repetition] != 71) {
                    isSync = false;
                    break;
                }
            }

            if (isSync) {
                defaultExtractorInput.skipFully(offset, false);
                return true;
            }
        }

        return false;
    }

    @Override
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder)
            throws IOException {
        // A length of -1 means the input length is unknown, which disables both the duration pass
        // and a seekable map.
        long length = extractorInput.getLength();
        int mode = this.mode;
        boolean isMode2 = mode == 2;
        if (this.seekEnabled) {
            TsDurationReader seekReader = this.seekReader;

            // The duration pass runs only for input of known length, outside mode 2, until it
            // finishes. Returning 1 asks the caller to reposition to positionHolder.position. Returning 0
            // means call again.
            if (length != -1 && !isMode2 && !seekReader.finished) {
                int pcrPid = this.pcrPid;
                TimestampAdjuster timestampAdjuster = seekReader.timestampAdjuster;
                ParsableByteArray byteReader = seekReader.buffer;

                if (pcrPid <= 0) {
                    seekReader.finish(extractorInput);
                    return 0;
                }
                if (!seekReader.lastPcrRead) {
                    // Look for the last PCR value in the final part of the input.
                    long inputLength = extractorInput.getLength();
                    // The search covers at most the last 112,800 bytes, which is 600 packets.
                    int searchSize = (int) Math.min(112800L, inputLength);
                    long searchStart = inputLength - searchSize;
                    if (extractorInput.getPosition() != searchStart) {
                        positionHolder.position = searchStart;
                        return 1;
                    }
                    byteReader.resetLength(searchSize);
                    extractorInput.resetPeekPosition();
                    extractorInput.peekFully(byteReader.data, 0, searchSize);
                    int start = byteReader.position;
                    int end = byteReader.limit;
                    long lastPcr = -9223372036854775807L;
                    // Scans backwards for the last packet that has five consecutive sync bytes at
                    // 188-byte steps. At packetStart = end - 188, the offsets for j of 1 and above
                    // fall past end, so only the five positions from packetStart - 752 to
                    // packetStart can count. If that packet yields no PCR, the scan moves back one
                    // byte.
                    search:
                    for (int packetStart = end - 188; packetStart >= start; packetStart--) {
                        // A packet start needs five consecutive sync bytes around it.
                        int syncCount = 0;
                        for (int j = -4; j <= 4; ++j) {
                            int syncIndex = j * 188 + packetStart;
                            if (syncIndex < start || syncIndex >= end || byteReader.data[syncIndex] != 71) {
                                syncCount = 0;
                            } else if (++syncCount == 5) {
                                lastPcr = TsUtil.readPcrFromPacket(byteReader, packetStart, pcrPid);
                                if (lastPcr != -9223372036854775807L) {
                                    break search;
                                }
                                break;
                            }
                        }
                    }
                    seekReader.lastPcr = lastPcr;
                    seekReader.lastPcrRead = true;
                    return 0;
                }
                if (seekReader.lastPcr == -9223372036854775807L) {
                    seekReader.finish(extractorInput);
                    return 0;
                }
                if (!seekReader.firstPcrRead) {
                    // Look for the first PCR value at the start of the input.
                    int searchSize = (int) Math.min(112800L, extractorInput.getLength());
                    if (extractorInput.getPosition() != 0L) {
                        positionHolder.position = 0L;
                        return 1;
                    }
                    byteReader.resetLength(searchSize);
                    extractorInput.resetPeekPosition();
                    extractorInput.peekFully(byteReader.data, 0, searchSize);
                    int start = byteReader.position;
                    int end = byteReader.limit;
                    long firstPcr = -9223372036854775807L;
                    for (int packetStart = start; packetStart < end; ++packetStart) {
                        if (byteReader.data[packetStart] == 71) {
                            firstPcr = TsUtil.readPcrFromPacket(byteReader, packetStart, pcrPid);
                            if (firstPcr != -9223372036854775807L) {
                                break;
                            }
                        }
                    }
                    seekReader.firstPcr = firstPcr;
                    seekReader.firstPcrRead = true;
                    return 0;
                }

                final long firstPcr = seekReader.firstPcr;
                if (firstPcr == -9223372036854775807L) {
                    seekReader.finish(extractorInput);
                    return 0;
                }
                final long firstTime = timestampAdjuster.b(firstPcr);
                final long lastTime = timestampAdjuster.c(seekReader.lastPcr);
                // The duration is the difference of the two converted PCR values. A negative one,
                // as after a PCR wrap, is left unset.
                seekReader.duration = lastTime - firstTime;
                if (seekReader.duration < 0) seekReader.duration = -9223372036854775807L;
                seekReader.finish(extractorInput);
                return 0;
            }
            // Built once, on the first call after the duration pass ends; an unknown duration
            // yields an UnseekableSeekMap.
            if (!this.seekMapCreated) {
                this.seekMapCreated = true;
                long duration = seekReader.duration;
                if (duration != -9223372036854775807L) {
                    final TimestampAdjuster adjuster = seekReader.timestampAdjuster;
                    final int pcrPid = this.pcrPid;
                    // The binary-search seeker spans byte positions 0 to length, in 188-byte
                    // packets, with 940 as its last argument.
                    this.seekMap = new TsBinarySearchSeeker(new NoOpSentinel(15), new TsPcrSeeker(pcrPid, adjuster), duration, 1 + duration, 0L, length, 188L, 940);
                    this.output.seekMap(this.seekMap.seekMap);
                } else {
                    this.output.seekMap(new UnseekableSeekMap(duration));
                }
            }
            // Restarts parsing from the beginning after seeking became possible, asking the caller
            // to reposition when the input is not already at 0.
            if (this.pendingReset) {
                this.pendingReset = false;
                this.seek(0L, 0L);
                if (extractorInput.getPosition() != 0L) {
                    positionHolder.position = 0L;
                    return 1;
                }
            }
            final TsBinarySearchSeeker seekMap = this.seekMap;
            // While a seek is pending, the binary-search seeker drives reading instead of packet
            // parsing.
            if (seekMap != null && seekMap.pendingSeek != null) {
                return seekMap.handlePendingSeek(extractorInput, positionHolder);
            }
        }
        final ParsableByteArray packetBuffer = this.packetBuffer;
        final byte[] data = packetBuffer.data;

        // When fewer than 188 bytes of array remain after position, the unread bytes move to the
        // front. Example: with position 9300 and limit 9350, 50 bytes are copied to index 0 and
        // the limit becomes 50.
        if (9400 - packetBuffer.position < 188) {
            final int remaining = packetBuffer.bytesLeft();
            if (remaining > 0) {
                System.arraycopy(data, packetBuffer.position, data, 0, remaining);
            }
            packetBuffer.resetData(data, remaining);
        }

        SparseArray<TsPayloadReader> payloadReaders;
        while (true) {
            // Reads until at least one full packet is buffered or the input ends.
            final int available = packetBuffer.bytesLeft();
            payloadReaders = this.payloadReaders;
            if (available >= 188) {
                break;
            }
            final int limit = packetBuffer.limit;
            final int read = extractorInput.read(data, limit, 9400 - limit);
            if (read == -1) {
                // At end of input, each PesReader in state 3 with payloadSize -1 gets an empty
                // buffer with flag 1, the same flag a payload unit start sets. In mode 2 this also
                // requires e() to be true and a reader other than MetadataReader.
                for (int index = 0; index < payloadReaders.size(); ++index) {
                    final TsPayloadReader reader = payloadReaders.valueAt(index);
                    if (reader instanceof PesReader) {

                        final PesReader pesReader = (PesReader) reader;
                        final boolean canConsume = !isMode2 || pesReader.e();
                        if (pesReader.state == 3 && pesReader.payloadSize == -1 && (!isMode2 || !(pesReader.reader instanceof MetadataReader)) && canConsume) {
                            pesReader.consume(1, new ParsableByteArray());
                        }
                    }
                }
                return -1;
            }
            packetBuffer.setLimit(limit + read);
        }

        final int start = packetBuffer.position;
        final int limit = packetBuffer.limit;
        final byte[] packetData = packetBuffer.data;
        int syncPosition;
        // Advances to the next sync byte and discards the bytes before it.
        for (syncPosition = start; syncPosition < limit && packetData[syncPosition] != 71; ++syncPosition) {
        }
        packetBuffer.setPosition(syncPosition);
        final int packetEnd = syncPosition + 188;
        TsPayloadReader payloadReader = null;
        // Bytes skipped are counted only while no complete packet follows the sync byte; in mode 2
        // more than 376 (two packets' worth) is taken as proof the input is not a transport
        // stream.
        if (packetEnd > limit) {
            this.skippedBytes += syncPosition - start;
            if (mode == 2 && this.skippedBytes > 376) {
                throw ParserException.a(null, "Cannot find sync byte. Most likely not a Transport Stream.");
            }
        } else {
            this.skippedBytes = 0;
        }

        final int currentLimit = packetBuffer.limit;
        // An incomplete packet stays in the buffer, starting at its sync byte, until more input
        // arrives.
        if (packetEnd > currentLimit) {
            return 0;
        }

        // The 4-byte header is big-endian: 0x800000 is the transport error indicator, 0x400000 the
        // payload unit start, bits 8 to 20 the 13-bit PID, 0x20 and 0x10 the adaptation-field and
        // payload flags, and the low 4 bits the continuity counter.
        final int header = packetBuffer.readInt();
        // Packets flagged with a transport error are dropped whole.
        if ((0x800000 & header) != 0x0) {
            packetBuffer.setPosition(packetEnd);
            return 0;
        }
        // Flag 1 tells the reader that a new payload unit starts in this packet.
        int packetFlags = (0x400000 & header) != 0x0 ? 1 : 0;
        final int pid = (0x1FFF00 & header) >> 8;
        final boolean hasAdaptationField = (header & 0x20) != 0x0;
        final boolean hasPayload = (header & 0x10) != 0x0;
        if (hasPayload) {
            payloadReader = payloadReaders.get(pid);
        }
        // Packets without a payload, or for a PID with no registered reader, are skipped.
        if (payloadReader == null) {
            packetBuffer.setPosition(packetEnd);
            return 0;
        }
        if (mode != 2) {
            final int counter = header & 0xF;
            // Defaulting to counter - 1 makes the first packet of a PID count as continuous. A
            // repeated counter is a duplicate packet and is dropped. Any other jump resets the
            // reader; for example, previous 15 followed by 0 is continuous, since (15 + 1) & 0xF
            // is 0.
            final int previous = this.continuityCounters.get(pid, counter - 1);
            this.continuityCounters.put(pid, counter);
            if (previous == counter) {
                packetBuffer.setPosition(packetEnd);
                return 0;
            }
            if (counter != (previous + 1 & 0xF)) {
                payloadReader.seek();
            }
        }
        // The adaptation field starts with its length byte, then a flags byte whose 0x40 bit marks
        // random access and adds flag 2; the remaining length - 1 bytes are skipped, because the
        // flags byte has already been read.
        if (hasAdaptationField) {
            final int adaptationLength = packetBuffer.readUnsignedByte();
            packetFlags |= (packetBuffer.readUnsignedByte() & 0x40) != 0x0 ? 2 : 0;
            packetBuffer.skipBytes(adaptationLength - 1);
        }
        final boolean wasSeekEnabled = this.seekEnabled;
        // The limit is narrowed to this packet so the reader cannot read into the next one, then
        // restored.
        if (mode == 2 || wasSeekEnabled || !this.pidsReceived.get(pid, false)) {
            packetBuffer.setLimit(packetEnd);
            payloadReader.consume(packetFlags, packetBuffer);
            packetBuffer.setLimit(currentLimit);
        }
        // PatReader holds this extractor, so consume can turn seekEnabled on; if that happens
        // outside mode 2 with a known length, parsing restarts from the beginning on the next
        // read.
        if (mode != 2 && !wasSeekEnabled && this.seekEnabled && length != -1) {
            pendingReset = true;
        }
        packetBuffer.setPosition(packetEnd);
        return 0;
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        // The output is wrapped in a TrackIdOverride only when flag bit 0 is clear.
        if ((flags & 1) == 0) {
            extractorOutput = new TrackIdOverride(extractorOutput, payloadReaderFactory);
        }
        output = extractorOutput;
    }

    @Override
    public final void release() {

    }
}
