// Stand-in for CameraX's CaptureEncodeRates (capture and encode sample rates): only the members this project reads.
package unnamed;

public class ResolvedRates {
    public int capture;
    public int encode;
}
