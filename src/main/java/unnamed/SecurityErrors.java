package unnamed;

import java.security.GeneralSecurityException;

/** Outlined throw of the history proofs: throws with the code as its message. */
public final class SecurityErrors {
    private SecurityErrors() {}

    public static void fail(String code) throws GeneralSecurityException {
        throw new GeneralSecurityException(code);
    }
}
