// Stand-in for CameraX's Logger: only the members this project calls.
package unnamed;

public class CameraLogger {
    public static void debug(String tag, String message) {
    }

    public static void warn(String tag, String message) {
    }

    public static void error(String tag, String message) {
    }
}
