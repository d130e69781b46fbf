// Stand-in for CameraX video's EncoderImpl: only the members this project uses.
package unnamed;

import android.media.MediaCodec;

public class CodecSession {
    public CodecState state;
    public String tag;
    public Object input;
    public boolean quirkStop;
    public boolean stopPending;
    public MediaCodec mediaCodec;
    public boolean stopped;

    /**
     * Does nothing here, while the library encoder releases its MediaCodec.
     */
    public void release() {
    }

    public void flushCodec() {
    }

    public void setState(CodecState state) {
        this.state = state;
    }

    public void startCodec() {
    }

    public void pauseCodec() {
    }
    public java.util.Set renderListeners;
    public java.util.Set callbacks;
    public Object lock;
    public CodecOutputHandler outputHandler;
    public java.util.concurrent.Executor outputExecutor;

    public void reportError(String message, int code, Throwable cause) {
    }
}
