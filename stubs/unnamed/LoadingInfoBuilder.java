// Stand-in for media3's LoadingInfo.Builder: only the members this project calls.
package unnamed;

public class LoadingInfoBuilder {
    public final int kind;
    public long playbackPositionUs;
    public float playbackSpeed;
    public long lastRebufferRealtimeMs;

    public LoadingInfoBuilder(int kind) {
        this.kind = kind;
    }
}
