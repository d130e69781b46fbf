// Stand-in for media3's SilenceSkippingAudioProcessor: only the members this project uses.
package unnamed;

public class SilenceSkippingAudioProcessor implements AudioProcessor {
}
