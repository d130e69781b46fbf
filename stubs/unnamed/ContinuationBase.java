// Stand-in for Kotlin stdlib's BaseContinuationImpl (continuation base): only the members this project uses or overrides.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class ContinuationBase implements Resumable {
    public final Resumable completion;

    public ContinuationBase(Resumable completion) {
        this.completion = completion;
    }

    public void release() {
    }

    public CoroutineContext getContext() {
        return null;
    }

    public Object resumeWith(Object result) {
        return null;
    }

    public Object resume(Object result) {
        return null;
    }
}
