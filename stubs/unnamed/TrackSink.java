// Stand-in for media3's TrackOutput (as returned by BaseMediaChunkOutput.track): type only.
package unnamed;

public interface TrackSink {
}
