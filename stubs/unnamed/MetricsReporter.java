// Stand-in for media3's MediaMetricsListener (android.media.metrics reporting): only the members this project calls.
package unnamed;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public class MetricsReporter {
    public static void reportTrackChange(MetricsReporter reporter, TrackChangeEvent event) {
    }

    public static void reportNetworkEvent(MetricsReporter reporter, NetworkEvent event) {
    }

    public static void reportPlaybackError(MetricsReporter reporter, PlaybackErrorEvent event) {
    }

    public static void reportPlaybackMetrics(MetricsReporter reporter, PlaybackMetrics event) {
    }

    public static void reportPlaybackState(MetricsReporter reporter, PlaybackStateEvent event) {
    }
}
