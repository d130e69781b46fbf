// Stand-in for CameraX video's EncodedData: only the members this project uses.
package unnamed;

public interface OutputBuffer {
}
