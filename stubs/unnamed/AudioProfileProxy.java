// Stand-in for CameraX's EncoderProfilesProxy.AudioProfileProxy: only the members this project reads.
package unnamed;

public class AudioProfileProxy {
    public int channelCount;
    public int sampleRate;
}
