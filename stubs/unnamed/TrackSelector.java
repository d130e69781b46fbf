// Stand-in for a library selector with a pending selection: only the members this project uses.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class TrackSelector {
    public AtomicReference pendingSelection;
    public Object config;

    public Object select(InputSource input, Object config, int flags) {
        return null;
    }
}
