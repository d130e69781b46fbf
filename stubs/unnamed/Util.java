// Stand-in for media3's Util (audio encoding/channel helpers): only the members this project calls.
package unnamed;

public final class Util {
    public static int minSdkForEncoding(int encoding) {
        return 0;
    }

    public static int channelMaskOf(int channelCount) {
        return 0;
    }
}
