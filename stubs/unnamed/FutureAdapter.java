// Stand-in for AndroidX concurrent's CallbackToFutureAdapter: only the members this project calls.
package unnamed;

public class FutureAdapter {
    public static CompleterFuture create(ConfigureTask resolver) {
        return null;
    }

    public static FutureValue getFuture(FetchResolver resolver) {
        return null;
    }
}
