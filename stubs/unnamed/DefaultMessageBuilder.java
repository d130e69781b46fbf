// Stand-in for a protobuf-lite generated Builder: only the members this project uses.
package unnamed;

public class DefaultMessageBuilder {
    public final Object defaultInstance;

    public DefaultMessageBuilder(Object defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
