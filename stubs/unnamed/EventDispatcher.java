// Stand-in for the Flutter engine's EventChannel.EventSink: sends one event to the Dart side.
package unnamed;

public interface EventDispatcher {
    void send(Object event);
}
