// Stand-in for media3's ExtractorInput (extractor's input stream): only the members this project calls.
package unnamed;

public class ExtractorInput {
    public long getLength() {
        return 0L;
    }

    public long getPosition() {
        return 0L;
    }

    public int read(byte[] buffer, int offset, int length) {
        return 0;
    }

    public void resetPeekPosition() {
    }

    public void peekFully(byte[] buffer, int offset, int length) {
    }

    public long peekPosition;
    public long position;

    public ExtractorInput() {
    }

    public ExtractorInput(DataReader reader, long position, long length) {
        this.position = position;
    }
}
