// Stand-in for CameraX's DynamicRange: only the members this project uses.
package unnamed;

public class DynamicRange {
    public static final DynamicRange STANDARD = new DynamicRange();

    public int encoding;
    public int bitDepth;
}
