// Stand-in for a config holder of unidentified origin: only the members this project reads.
package unnamed;

public class ConfigHolder {
    public static final ConfigHolder DEFAULT = new ConfigHolder();
}
