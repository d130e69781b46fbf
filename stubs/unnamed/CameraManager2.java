// Stand-in for the camera_android_camerax plugin's ProxyApiRegistrar host: only the members this project uses.
package unnamed;

public class CameraManager2 {
    public ApiRegistrar zslRingBuffer;
    public ApiRegistrar registrar;
    public DisplayHost owner;

    public static VideoQuality mapQuality(VideoQualityMessage quality) {
        return null;
    }
}
