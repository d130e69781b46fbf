// Stand-in for CameraX's AudioStream (microphone stream): only the members this project calls.
package unnamed;

public interface MicStream extends AudioInput {
    void start() throws StreamException;
}
