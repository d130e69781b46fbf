// Stand-in for media3's NetworkTypeObserver (receiver host with a background executor): only the members this project calls.
package unnamed;

import java.util.concurrent.Executor;

public class NetworkTypeObserver {
    public Executor executor;
}
