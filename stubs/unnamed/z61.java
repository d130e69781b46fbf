// Stand-in for media3's MediaPeriod (obfuscated z61): only the members this project calls.
package unnamed;

public interface z61 {
    void k(MediaPeriodCallback callback, long positionUs);

    void q();

    f82 m();

    long g(gg0[] selections, boolean[] mayRetainStreamFlags, st1[] streams, boolean[] streamResetFlags, long positionUs);

    void r(long positionUs, boolean toKeyframe);

    long s(long positionUs);

    long b(long positionUs, wu1 seekParameters);

    long i();

    long p();

    long h();

    boolean o(a31 loadingInfo);

    void w(long positionUs);

    boolean c();
}
