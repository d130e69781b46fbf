package unnamed;

/** Sends named events, with a JSON text payload, to the Dart side. */
public interface EventBridge {
    void emit(String event, String json);
}
