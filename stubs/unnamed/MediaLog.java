// Stand-in for media3's Log: only the members this project calls.
package unnamed;

import android.util.Log;

public final class MediaLog {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
