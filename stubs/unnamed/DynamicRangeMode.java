// Stand-in for CameraX's DynamicRange: only the members this project uses.
package unnamed;

public class DynamicRangeMode {
    public static final DynamicRangeMode STANDARD = new DynamicRangeMode();
}
