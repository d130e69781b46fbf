// Stand-in for media3's SampleQueue (as a track output): type only.
package unnamed;

public class SampleBuffer implements TrackSink {
}
