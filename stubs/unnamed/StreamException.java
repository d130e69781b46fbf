// Stand-in for CameraX's AudioStream.AudioStreamException.
package unnamed;

public class StreamException extends Exception {
    public StreamException(String message) {
        super(message);
    }
}
