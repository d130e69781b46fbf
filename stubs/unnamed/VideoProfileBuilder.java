// Stand-in for CameraX video's VideoEncoderConfig builder: only the members this project uses.
package unnamed;

/**
 * build() copies every field as is, even null, whereas the AutoValue-generated VideoEncoderConfig
 * builder throws IllegalStateException when a required property is unset.
 */
public class VideoProfileBuilder {
    public Object dataSpace;
    public Object mimeType;
    public Object profile;
    public Object inputTimebase;
    public Object resolution;
    public Object colorFormat;
    public Object frameRate;
    public Object captureFrameRate;
    public Object iFrameInterval;
    public Object bitrate;

    public VideoProfile build() {
        VideoProfile result = new VideoProfile();
        result.dataSpace = dataSpace;
        result.mimeType = mimeType;
        result.profile = profile;
        result.inputTimebase = inputTimebase;
        result.resolution = resolution;
        result.colorFormat = colorFormat;
        result.frameRate = frameRate;
        result.captureFrameRate = captureFrameRate;
        result.iFrameInterval = iFrameInterval;
        result.bitrate = bitrate;
        return result;
    }
}
