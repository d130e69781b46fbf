// Stand-in for media3's LoadingInfo (obfuscated a31): only the members this project calls.
package unnamed;

public class a31 {
    public final long a;
    public final float b;
    public final long c;

    public a31(LoadingInfoBuilder builder) {
        this.a = builder.playbackPositionUs;
        this.b = builder.playbackSpeed;
        this.c = builder.lastRebufferRealtimeMs;
    }
}
