// Stand-in for CameraX video's VideoMimeInfo: only the members this project uses.
package unnamed;

public class CodecProfile {
    public VideoProfileProxy encoderProfile;
    public String mimeType;
}
