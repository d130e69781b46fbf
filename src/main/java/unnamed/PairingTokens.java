package unnamed;

import java.util.regex.Pattern;

/** The pairing token and its "pairing_token=" parameter in a link's query or fragment. */
public final class PairingTokens {
    private PairingTokens() {}

    /** A bare pairing token: URL-safe base64 characters. */
    public static final Pattern tokenPattern = Pattern.compile("[A-Za-z0-9_-]{16,512}");

    /**
     * The value of the first pairing_token parameter in a raw (undecoded) query or fragment, which
     * may itself carry a route before '?' (e.g. "/pair?pairing_token=..."). Null when there is none.
     */
    public static String extractToken(String raw) {
        if (raw == null) {
            return null;
        }
        for (String part : raw.split("[?&]")) {
            if (part.startsWith("pairing_token=")) {
                return part.substring("pairing_token=".length());
            }
        }
        return null;
    }
}
