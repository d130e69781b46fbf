// Stand-in for a library ref-count tracker: only the members this project reads.
package unnamed;

import java.util.Map;

public class ResourceTracker {
    public Map entries;
}
