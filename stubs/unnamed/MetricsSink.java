// Stand-in for a library playback event sink: only the members this project calls.
package unnamed;

public interface MetricsSink {
    void onEvent(PlaybackEvent event);
}
