// Stand-in for CameraX's CapabilitiesByQuality (profiles per quality): only the members this project calls.
package unnamed;

public class QualityProfiles {
    public VideoValidatedEncoderProfilesProxy find(VideoQuality quality) {
        return null;
    }
}
