// Stand-in for Flutter's EventChannel IncomingStreamRequestHandler.EventSinkImplementation: only the members this project uses.
package unnamed;

public class EventSinkImplementation implements EventSink {
    public final SessionHub handler;

    public EventSinkImplementation(SessionHub handler) {
        this.handler = handler;
    }
}
