// Stand-in for media3's SonicAudioProcessor: only the members this project uses.
package unnamed;

import java.nio.ByteBuffer;

public class SonicAudioProcessor implements AudioProcessor {
    public float speed;
    public float pitch;
    public AudioFormatSpec inputFormat;
    public AudioFormatSpec outputFormat;
    public AudioFormatSpec pendingInputFormat;
    public AudioFormatSpec pendingOutputFormat;
    public ByteBuffer buffer;
    public ByteBuffer outputBuffer;
    public int pendingSampleRate;
}
