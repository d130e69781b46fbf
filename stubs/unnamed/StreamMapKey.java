// Stand-in for CameraX's DynamicRange (encoding and bit depth): only the members this project uses.
package unnamed;

public class StreamMapKey {
    public int encoding;
    public int bitDepth;
}
