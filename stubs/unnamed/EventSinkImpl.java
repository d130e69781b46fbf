// Stand-in for Flutter's EventChannel IncomingStreamRequestHandler.EventSinkImplementation: only the members this project uses.
package unnamed;

public class EventSinkImpl {
    public final SessionHub handler;

    public EventSinkImpl(SessionHub handler) {
        this.handler = handler;
    }
}
