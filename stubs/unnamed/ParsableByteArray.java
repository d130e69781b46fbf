// Stand-in for media3's ParsableByteArray (extractor byte reader): only the members this project calls.
package unnamed;

/**
 * Read methods here always return zero and leave position unchanged, whereas media3's read
 * big-endian bytes and advance position.
 */
public class ParsableByteArray {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableByteArray() {
        this.data = new byte[0];
    }

    public ParsableByteArray(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void skipBytes(int count) {
        this.position += count;
    }

    public void resetData(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public void resetLength(int limit) {
        this.limit = limit;
        this.position = 0;
    }

    public int readInt() {
        return 0;
    }

    public int readUnsignedByte() {
        return 0;
    }

    public long readUnsignedInt() {
        return 0L;
    }

    public int readUnsignedIntToInt() {
        return 0;
    }

    public long readUnsignedLongToLong() {
        return 0L;
    }
}
