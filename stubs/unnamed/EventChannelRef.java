// Stand-in for Flutter's EventChannel: only the members this project calls.
package unnamed;

public class EventChannelRef {
    public final MessengerRef messenger;
    public final String name;

    public EventChannelRef(MessengerRef messenger, String name, int unused) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(EventStreamHandler handler) {
    }
}
