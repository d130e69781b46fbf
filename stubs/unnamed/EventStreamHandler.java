// Stand-in for Flutter's EventChannel.StreamHandler (listen/cancel, as used here): only the members this project overrides.
package unnamed;

public interface EventStreamHandler {
    void setCallback(ScanEventSink sink);

    void onCancel();
}
