// Stand-in for Guava's FutureCallback (success/failure of a future): only the members this project overrides.
package unnamed;

public interface FutureCallback {
    void onInputBuffer(Object result);

    void onFailure(Throwable throwable);
}
