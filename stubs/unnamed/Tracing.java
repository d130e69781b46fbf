// Stand-in for AndroidX tracing's Trace helpers: only the members this project calls.
package unnamed;

public final class Tracing {
    public static boolean isEnabled() {
        return false;
    }

    public static String truncateLabel(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
