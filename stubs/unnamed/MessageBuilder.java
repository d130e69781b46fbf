// Stand-in for a protobuf-lite generated Builder (merged builder with a kind): only the members this project uses.
package unnamed;

public class MessageBuilder {
    public final int kind;
    public final Object defaultInstance;

    public MessageBuilder(int kind, Object defaultInstance) {
        this.kind = kind;
        this.defaultInstance = defaultInstance;
    }
}
