// Stand-in for the audio recorder plugin's outlined throw helpers: only the members this project calls.
package unnamed;

public final class RecorderErrors {
    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void unreachable() {
        throw new IllegalStateException("Unreachable");
    }
}
