// Stand-in for Flutter's EventChannel IncomingStreamRequestHandler.EventSinkImplementation: only the members this project uses.
package unnamed;

public class EventSinkImpl implements EventSink {
    public final SessionHub handler;

    public EventSinkImpl(SessionHub handler) {
        this.handler = handler;
    }
}
