// Stand-in for media3's MediaPeriod.Callback: only the members this project calls.
package unnamed;

public interface MediaPeriodCallback {
    void onPrepared(MediaPeriod period);

    void onContinueLoadingRequested(MediaPeriod period);
}
