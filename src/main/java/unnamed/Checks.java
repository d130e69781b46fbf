package unnamed;

import java.util.Set;

/** Outlined checks and constants. */
public final class Checks {
    private Checks() {}

    /** The HTTP methods SessionHttpClient accepts: GET, HEAD, POST and PUT. */
    public static Set<String> allowedMethods() {
        return Set.of("GET", "HEAD", "POST", "PUT");
    }
}
