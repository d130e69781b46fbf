// Stand-in for Firebase transport-runtime's Logging: only the members this project calls.
package unnamed;

import android.util.Log;

public final class TransportLog {
    public static void debug(String tag, String message, Object arg) {
        Log.d("TransportRuntime." + tag, String.format(message, arg));
    }
}
