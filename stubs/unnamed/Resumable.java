// Stand-in for Kotlin stdlib's Continuation interface: only the members this project calls.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface Resumable {
    CoroutineContext getContext();
}
