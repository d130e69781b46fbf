// Stand-in for AndroidX concurrent's CallbackToFutureAdapter: only the members this project calls.
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public class CallbackToFutureAdapter {
    public static CompleterFuture getFuture(ConfigureTask resolver) {
        return null;
    }

    public static ListenableFuture getFuture(FetchResolver resolver) {
        return null;
    }
}
