// Stand-in for Flutter's EventChannel.StreamHandler: only the members this project calls.
package unnamed;

public interface StreamHandler {
    void onListen(EventSinkImpl events);

    void onCancel();
}
