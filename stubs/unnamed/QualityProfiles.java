// Stand-in for CameraX's CapabilitiesByQuality (profiles per quality): only the members this project calls.
package unnamed;

public class QualityProfiles {
    public EncoderProfile find(VideoQuality quality) {
        return null;
    }
}
