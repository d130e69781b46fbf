// Stand-in for Flutter's EventChannel: only the members this project calls.
package unnamed;

public class EventChannelRef {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannelRef(BinaryMessenger messenger, String name, int unused) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(EventStreamHandler handler) {
    }
}
