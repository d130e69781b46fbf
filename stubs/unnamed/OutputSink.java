// Stand-in for the audio recorder plugin's container/stream writer interface.
package unnamed;

public interface OutputSink {
}
