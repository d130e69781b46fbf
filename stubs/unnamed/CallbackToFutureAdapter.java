// Stand-in for AndroidX concurrent's CallbackToFutureAdapter: only the members this project calls.
package unnamed;

public class CallbackToFutureAdapter {
    public static CompleterFuture getFuture(ConfigureTask resolver) {
        return null;
    }

    public static FutureValue getFuture(FetchResolver resolver) {
        return null;
    }
}
