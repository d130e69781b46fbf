// Stand-in for CameraX's NoMetadataImageReader (pending processing request): only the members this project uses.
package unnamed;

public class NoMetadataImageReader {
    public Object target;
}
