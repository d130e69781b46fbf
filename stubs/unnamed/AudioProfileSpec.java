// Stand-in for CameraX's EncoderProfilesProxy.AudioProfileProxy: only the members this project uses.
package unnamed;

public interface AudioProfileSpec {
}
