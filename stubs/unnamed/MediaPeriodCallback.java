// Stand-in for media3's MediaPeriod.Callback: only the members this project calls.
package unnamed;

public interface MediaPeriodCallback {
    void onPrepared(z61 period);

    void onContinueLoadingRequested(z61 period);
}
