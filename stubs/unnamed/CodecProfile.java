// Stand-in for CameraX video's VideoMimeInfo: only the members this project uses.
package unnamed;

public class CodecProfile {
    public VideoProfileSpec encoderProfile;
    public String mimeType;
}
