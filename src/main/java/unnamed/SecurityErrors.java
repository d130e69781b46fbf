package unnamed;

import java.security.GeneralSecurityException;

/**
 * Outlined throws of the E2EE code and the history proofs: each call throws, with the error code
 * as its message, and never returns.
 */
public final class SecurityErrors {
    private SecurityErrors() {}

    public static void report(String code) throws GeneralSecurityException {
        throw new GeneralSecurityException(code);
    }

    public static void fail(String code) throws GeneralSecurityException {
        throw new GeneralSecurityException(code);
    }
}
