// Stand-in for Firebase transport-runtime's event-persist lambda (run in a transaction): only the members this project uses.
package unnamed;

public class PersistTask {
    public final EventStore store;
    public final TransportContext context;
    public final EventRecord event;
    public final int kind;

    public PersistTask(EventStore store, TransportContext context, EventRecord event, int kind) {
        this.store = store;
        this.context = context;
        this.event = event;
        this.kind = kind;
    }
}
