// Stand-in for the audio recorder plugin's FLAC file writer: only the members this project uses.
package unnamed;

import java.io.RandomAccessFile;

public class RandomAccessFileSink implements OutputSink {
    public RandomAccessFile file;
    public long offset;
    public int trackIndex;
}
