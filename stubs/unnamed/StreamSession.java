// Stand-in for the audio recorder plugin's RecordConfig: only the members this project uses.
package unnamed;

import android.media.AudioDeviceInfo;

public class StreamSession {
    public int sampleRate;
    public int channelCount;
    public int bitRate;
    public EncoderKind encoder;
    public EncoderKind codec;
    public AudioDeviceInfo audioDevice;
}
