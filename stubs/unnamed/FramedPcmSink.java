// Stand-in for the audio recorder plugin's WAV writer: only the members this project uses.
package unnamed;

public class FramedPcmSink implements OutputSink {
    public final String path;
    public final int frameSize;

    public FramedPcmSink(String path, int frameSize) {
        this.path = path;
        this.frameSize = frameSize;
    }
}
