// Stand-in for CameraX video's AudioConfigUtil capture/encode sample-rate pair: only the members this project reads.
package unnamed;

public class RatePair {
    public int captureRate;
    public int encodeRate;
}
