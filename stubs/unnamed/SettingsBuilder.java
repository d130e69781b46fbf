// Stand-in for a protobuf-lite generated Builder (AudioSettingsMessage.Builder): only the members this project uses.
package unnamed;

public class SettingsBuilder {
    public final Object defaultInstance;

    public SettingsBuilder(Object defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
