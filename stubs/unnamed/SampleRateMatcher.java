// Stand-in for the audio recorder plugin's nearest-value helper: only the members this project calls.
package unnamed;

public final class SampleRateMatcher {
    public static int nearest(int value, int[] candidates) {
        return value;
    }

    public static int match(int value, int[] candidates) {
        return value;
    }
}
