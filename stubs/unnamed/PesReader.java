// Stand-in for media3's PesReader (PES packet reader): only the members this project calls.
package unnamed;

public class PesReader implements TsPayloadReader {
    public Object reader;
    public int state;
    public int payloadSize;

    public boolean e() {
        return false;
    }

    @Override
    public void consume(int flags, ParsableByteArray data) {
    }

    @Override
    public void seek() {
    }
}
