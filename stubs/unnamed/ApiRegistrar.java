// Stand-in for the camera_android_camerax plugin's Pigeon registrar (holds the instance manager): only the members this project uses.
package unnamed;

public class ApiRegistrar {
    public CameraSession sessionsSummary;
    public PigeonInstanceManager instanceManager;
}
