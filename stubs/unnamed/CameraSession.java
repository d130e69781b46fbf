// Stand-in for the camera_android_camerax plugin's Pigeon InstanceManager (registers Dart-created instances): only the members this project calls.
package unnamed;

public class CameraSession {
    public void setQualitySelector(long identifier, QualitySelector instance) {
    }
}
