// Stand-in for a library listener holder whose callback receives an error or a result list: only the members this project uses.
package unnamed;

public class ResultListener {
    public Target callback;

    public interface Target {
        void onError(Throwable error);

        void onSuccess(java.util.List value);
    }
}
