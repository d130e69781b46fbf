// Stand-in for media3 DefaultAudioSink's static release-executor state: only the members this project uses.
package unnamed;

import java.util.concurrent.ExecutorService;

public class AudioReleaseState {
    public static final Object lock = new Object();
    public static int pendingReleases;
    public static ExecutorService executor;
}
