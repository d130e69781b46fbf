// Stand-in for Kotlin stdlib's CompletedContinuation singleton: only the members this project reads.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CompletedMarker implements Resumable {
    public static final CompletedMarker INSTANCE = new CompletedMarker();

    public CoroutineContext getContext() {
        return null;
    }
}
