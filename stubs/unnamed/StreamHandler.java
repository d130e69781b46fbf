// Stand-in for Flutter's EventChannel.StreamHandler (listen/cancel, as used here): only the members this project uses.
package unnamed;

public interface StreamHandler {
    void onListen(EventSink events);

    void onCancel();
}
