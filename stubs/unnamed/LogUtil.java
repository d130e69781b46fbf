// Stand-in for CameraX's Logger: only the members this project calls.
package unnamed;

public class LogUtil {
    public static void log(String tag, String message) {
    }

    public static void debug(String tag, String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void warn(String tag, String message, Throwable error) {
    }

    public static boolean isEnabled(int level, String tag) {
        return android.util.Log.isLoggable(tag, level);
    }

    public static void warn(String tag, String message) {
    }

    public static void error(String tag, String message, Throwable error) {
    }
}
