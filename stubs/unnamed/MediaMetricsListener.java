// Stand-in for media3's MediaMetricsListener (android.media.metrics reporting): only the members this project calls.
package unnamed;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

/**
 * Each report is dropped here; media3's listener passes these events to the platform
 * PlaybackSession.
 */
public class MediaMetricsListener {
    public static void reportTrackChange(MediaMetricsListener reporter, TrackChangeEvent event) {
    }

    public static void reportNetworkEvent(MediaMetricsListener reporter, NetworkEvent event) {
    }

    public static void reportPlaybackError(MediaMetricsListener reporter, PlaybackErrorEvent event) {
    }

    public static void reportPlaybackMetrics(MediaMetricsListener reporter, PlaybackMetrics event) {
    }

    public static void reportPlaybackState(MediaMetricsListener reporter, PlaybackStateEvent event) {
    }
}
