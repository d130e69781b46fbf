// Stand-in for media3's TsPayloadReader (per-PID payload consumer): only the members this project calls.
package unnamed;

public interface PayloadReader {
    void consume(int flags, ByteReader data);

    void seek();
}
