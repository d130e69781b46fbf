// Stand-in for Flutter's EventChannel: only the members this project uses.
package unnamed;

public class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public MethodCodec codec;

    public EventChannel(BinaryMessenger messenger, String name, int unused) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
    }
}
