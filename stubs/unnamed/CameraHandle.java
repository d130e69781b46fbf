// Stand-in for CameraX camera2-pipe-integration's CameraProperties: only the members this project reads.
package unnamed;

public class CameraHandle {
    public CameraMetadata metadata;
}
