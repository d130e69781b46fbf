// Stand-in for camera2-pipe's FrameNumber value class (toString helper): only the members this project calls.
package unnamed;

public final class FrameNumbers {
    public static String describe(long frameNumber) {
        return "FrameNumber(value=" + frameNumber + ")";
    }
}
