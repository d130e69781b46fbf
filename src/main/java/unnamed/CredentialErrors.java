package unnamed;

import java.util.Set;

/**
 * Device-login error codes that mean the stored credential is revoked for good. Only these mark
 * the credential rejected; transient failures (http_<status>, timeouts, server errors) do not.
 */
public final class CredentialErrors {
    private CredentialErrors() {}

    private static final Set<String> REJECTIONS = Set.of("trusted_device_not_found");

    public static boolean isRejection(String code) {
        return REJECTIONS.contains(code);
    }
}
