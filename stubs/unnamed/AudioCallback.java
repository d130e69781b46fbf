// Stand-in for CameraX video's AudioStream.AudioStreamCallback: only the members this project uses.
package unnamed;

public interface AudioCallback {
}
