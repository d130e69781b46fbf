// Stand-in for CameraX video's VideoEncoderSession.VideoEncoderState: only the members this project uses.
package unnamed;

public enum EncoderSessionState {
    NOT_INITIALIZED, INITIALIZING, PENDING_RELEASE, READY, RELEASED
}
