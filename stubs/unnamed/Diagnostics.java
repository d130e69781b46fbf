// Stand-in for a CameraX diagnostic report helper (logs an unexpected state): only the members this project calls.
package unnamed;

public final class Diagnostics {
    public static void report(String message) {
    }
}
