// Stand-in for the audio recorder plugin's EncoderListener.
package unnamed;

public interface EncoderCallback {
}
