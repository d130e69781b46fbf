// Stand-in for CameraX's VideoValidatedEncoderProfilesProxy: only the members this project reads.
package unnamed;

public class EncoderProfile {
    public VideoProfileProxy video;
}
