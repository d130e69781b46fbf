// Stand-in for CameraX video's EncoderImpl.MediaCodecCallback: only the members this project uses.
package unnamed;

public class CodecCallback {
    public CodecSession session;
    public boolean isReset;
}
