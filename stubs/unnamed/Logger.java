// Stand-in for CameraX's Logger: only the members this project calls.
package unnamed;

import android.util.Log;

/**
 * Logs unconditionally; CameraX's Logger filters by minimum level and shortens long tags.
 */
public final class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
