// Stand-in for outlined library throw helpers (ExoPlayer LineIterator's NoSuchElementException, CameraX "Unknown state"): only the members this project calls.
package unnamed;

import java.util.NoSuchElementException;

public final class OutlinedThrows {
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void fail(String message, Object value) {
        throw new IllegalStateException(message + value);
    }
}
