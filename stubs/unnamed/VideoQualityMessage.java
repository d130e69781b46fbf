// Stand-in for the camera_android_camerax plugin's Pigeon VideoQuality message enum (type only).
package unnamed;

public class VideoQualityMessage {
}
