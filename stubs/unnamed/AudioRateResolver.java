// Stand-in for CameraX's AudioConfigUtil sample-rate resolver: only the members this project calls.
package unnamed;

import android.util.Rational;

public final class AudioRateResolver {
    public static ResolvedRates resolve(int sampleRate, int channelCount, Rational captureToEncodeRatio) {
        return null;
    }
}
