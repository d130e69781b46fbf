// Stand-in for Flutter's EventChannel.EventSink: type only.
package unnamed;

public interface EventSink {
}
