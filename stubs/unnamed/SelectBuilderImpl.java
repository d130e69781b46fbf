// Stand-in for kotlinx-coroutines' SelectImplementation: only the members this project reads.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class SelectBuilderImpl {
    public volatile Object state;

    public static final AtomicReferenceFieldUpdater STATE =
            AtomicReferenceFieldUpdater.newUpdater(SelectBuilderImpl.class, Object.class, "state");
}
