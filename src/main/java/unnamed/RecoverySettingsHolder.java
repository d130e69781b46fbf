package unnamed;

import su.dordevex.messenger.DarkApplication;

/**
 * Holds the application for the recovery-vault store and the avatar cache, which reach the vault
 * (`app.store`) through it.
 */
public final class RecoverySettingsHolder {
    public final DarkApplication app;

    public RecoverySettingsHolder(DarkApplication app) {
        this.app = app;
    }
}
