// Stand-in for media3's AudioProcessor.AudioFormat: only the members this project uses.
package unnamed;

public class AudioFormatSpec {
    public static final AudioFormatSpec NOT_SET = new AudioFormatSpec();
}
