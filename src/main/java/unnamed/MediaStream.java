/*
 * Stream contract: reports running, muted and volume state, takes a mute setting and a listener,
 * and starts a session.
 */
package unnamed;

import java.io.IOException;

public interface MediaStream {
    boolean isRunning();

    boolean isMuted();

    double getVolume();

    void configure(boolean muted, StreamListener listener);

    StreamSession start() throws IOException, IllegalAccessException;
}
