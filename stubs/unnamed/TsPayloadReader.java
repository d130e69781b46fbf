// Stand-in for media3's TsPayloadReader (per-PID payload consumer): only the members this project calls.
package unnamed;

public interface TsPayloadReader {
    void consume(int flags, ParsableByteArray data);

    void seek();
}
