// Stand-in for CameraX video's VideoEncoderSession: only the members this project uses.
package unnamed;

import java.util.concurrent.Executor;

public class VideoEncoderSession {
    public Object state = EncoderSessionState.NOT_INITIALIZED;
    public Object request;
    public Completer releasedCompleter;
    public CompleterFuture releasedFuture;
    public Completer readyCompleter;
    public CompleterFuture readyFuture;
    public Object encoderFactory;
    public Executor sequentialExecutor;
    public Object executor;

    public VideoEncoderSession(Object encoderFactory, Executor sequentialExecutor, Object executor) {
        this.encoderFactory = encoderFactory;
        this.sequentialExecutor = sequentialExecutor;
        this.executor = executor;
    }
}
