// Stand-in for media3's DiscardingTrackOutput.
package unnamed;

public class DiscardingSink implements TrackSink {
}
