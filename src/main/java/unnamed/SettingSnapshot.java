/*
 * Copies the enabled flag and setting value out of a Settings object at construction.
 */
package unnamed;

public final class SettingSnapshot {
    public final Boolean enabled;
    public final SettingValue setting;

    public SettingSnapshot(Settings settings) {
        this.setting = settings.setting;
        this.enabled = settings.enabled;
    }
}
