package unnamed;

import su.dordevex.messenger.DarkApplication;

/** Holds the application, through which the app's settings are read and written (`app.store`). */
public final class AppSettingsHolder {
    public final DarkApplication app;

    public AppSettingsHolder(DarkApplication app) {
        this.app = app;
    }
}
