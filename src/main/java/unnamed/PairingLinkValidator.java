package unnamed;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

/**
 * Checks links and paths against the one server the client talks to, https://app.example: pairing
 * links must come from that origin and open the web app, and request paths are made absolute.
 */
public final class PairingLinkValidator {
    private PairingLinkValidator() {}

    /** Origins whose links are accepted. */
    public static final Set<String> ENTRIES = Set.of("https://app.example");

    /** Paths of the web app that a pairing link may open. */
    private static final Set<String> PATHS = Set.of("/", "/app", "/app/");

    /** The request path with a leading '/', so it always follows the fixed host. Idempotent. */
    public static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    /** Whether the absolute URL's origin (scheme, host, port) is an allowed one, without user info. */
    public static boolean isAllowedOrigin(String url) {
        try {
            URI uri = URI.create(url);
            if (uri.getScheme() == null || uri.getHost() == null || uri.getRawUserInfo() != null) {
                return false;
            }
            String origin = uri.getScheme().toLowerCase(Locale.ROOT) + "://" + uri.getHost().toLowerCase(Locale.ROOT)
                    + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
            return ENTRIES.contains(origin);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    public static boolean isAllowedPath(String path) {
        return PATHS.contains(path);
    }

    /** A pairing link: allowed origin and path, and a pairing token in its query or fragment. */
    public static boolean isValidLink(String link) {
        try {
            URI uri = URI.create(link);
            String path = uri.getPath();
            return isAllowedOrigin(link)
                    && (path == null || path.isEmpty() || isAllowedPath(path))
                    && (PairingTokens.extractToken(uri.getRawQuery()) != null
                        || PairingTokens.extractToken(uri.getRawFragment()) != null);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }
}
