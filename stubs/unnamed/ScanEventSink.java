// Stand-in for Flutter's EventChannel.EventSink (mobile_scanner events): type only.
package unnamed;

public interface ScanEventSink {
}
