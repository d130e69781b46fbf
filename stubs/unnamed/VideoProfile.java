// Stand-in for CameraX video's VideoEncoderConfig: only the members this project uses.
package unnamed;

public class VideoProfile {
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
}
