// Stand-in for CameraX video's AudioConfigUtil sample-rate resolution: only the members this project calls.
package unnamed;

import android.util.Rational;

public final class SampleRateResolver {
    public static RatePair resolve(int sampleRate, int channelCount, Rational captureToEncodeRatio) {
        return null;
    }
}
