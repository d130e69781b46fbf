// Stand-in for CameraX video's EncoderImpl.InternalState: only the members this project uses.
package unnamed;

public enum CodecState {
    CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED
}
