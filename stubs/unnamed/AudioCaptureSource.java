// Stand-in for CameraX's AudioSource (video recording audio input): only the members this project uses.
package unnamed;

import java.util.concurrent.Executor;

public class AudioCaptureSource {
    public boolean sending;
    public SilentStream silentStream;
    public MicStream audioStream;
    public InputBufferProvider bufferProvider;
    public boolean inSilentStart;
    public long lastFailedStartNs;
    public long retryIntervalNs;
    public boolean muted;
    public byte[] zeroBytes;
    public Executor callbackExecutor;
    public long amplitudeTimestamp;
    public PatListener callback;
    public int audioFormat;
    public double amplitude;

    public void submitNextBuffer() {
    }
}
