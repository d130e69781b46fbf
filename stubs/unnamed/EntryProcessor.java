// Stand-in for a library map-entry processor: only the members this project calls.
package unnamed;

import java.util.Map;

public interface EntryProcessor {
    void process(EntryTarget target, Map.Entry entry);
}
