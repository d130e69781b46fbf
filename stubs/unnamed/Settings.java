// Stand-in for a settings holder of unidentified origin: only the members this project reads.
package unnamed;

public class Settings {
    public SettingValue setting;
    public Boolean enabled;
}
