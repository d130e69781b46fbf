// Stand-in for CameraX's TargetUtils (human-readable target names): only the members this project calls.
package unnamed;

public final class TargetNames {
    public static String nameOf(int targets) {
        return String.valueOf(targets);
    }
}
