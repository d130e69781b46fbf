/*
 * Declares a range feature with a fixed 30-to-30 range constant. getRateSelector returns null, and
 * toString reports 0 for both the minimum and the maximum.
 */
package unnamed;

import android.util.Range;

public final class FpsRangeFeature
extends RangeFeature {
    public static final Range FPS_RANGE = new Range(30, 30);

    public FpsRangeFeature() {}


    @Override
    public final RateSelector getRateSelector() {
        return null;
    }


    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("FpsRangeFeature(minFps=");
        stringBuilder.append(0);
        stringBuilder.append(", maxFps=");
        stringBuilder.append(0);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
