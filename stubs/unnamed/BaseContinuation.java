// Stand-in for Kotlin stdlib's ContinuationImpl (kotlinc continuation base): only the members this project overrides.
package unnamed;

public abstract class BaseContinuation implements zz {
    public final zz completion;

    public BaseContinuation(zz completion) {
        this.completion = completion;
    }

    public Object invokeSuspend(Object result) {
        return null;
    }

    public Object continueWith(Object result) {
        return null;
    }
}
