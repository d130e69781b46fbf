// Stand-in for CameraX's CameraInfo (camera info internals): only the members this project calls.
package unnamed;

public class CameraInfo {
    public void refresh() {
    }

    public ProfilesProvider getEncoderProfilesProvider() {
        return null;
    }

    public boolean isEncoderProfilesSupported() {
        return false;
    }

    public java.util.Set getSupportedDynamicRanges() {
        return null;
    }
}
