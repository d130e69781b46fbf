// Stand-in for CameraX video's AudioSource (state, callback executor, callback): only the members this project uses.
package unnamed;

import java.util.concurrent.Executor;

public class AudioRecordSession {
    public State state;
    public Executor callbackExecutor;
    public ViewUtils callback;

    public enum State {
        CONFIGURED, STARTED, RELEASED
    }
}
