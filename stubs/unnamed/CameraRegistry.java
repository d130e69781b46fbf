// Stand-in for CameraX video's Recorder: only the members this project uses.
package unnamed;

import java.util.concurrent.Executor;

public class CameraRegistry {
    public VideoEncoderSession session;
    public Object encoderFactory;
    public Executor sequentialExecutor;
    public Object executor;
    public Object profileSpec;
    public Object mode;
    public boolean dataSpaceQuirkEnabled;
    public Object lastProfile;

    public boolean isCancelled() {
        return false;
    }

    public static Object unwrap(Object value) {
        return value;
    }
}
