// Stand-in for the camera_android_camerax plugin's ProxyApiRegistrar host: only the members this project uses.
package unnamed;

public class ProxyApiRegistrarHost {
    public ApiRegistrar qualityRegistrar;
    public ApiRegistrar registrar;
    public DisplayHost owner;

    public static VideoQuality mapQuality(VideoQualityMessage quality) {
        return null;
    }
}
