// Stand-in for CameraX video's EncoderCallback: only the members this project calls.
package unnamed;

public interface CodecOutputHandler {
    void reportError(CodecError error);

    void onConfigUpdate(FormatConfigSupplier config);

    void onBufferReady(OutputBuffer buffer);
}
