// Stand-in for camera-pipe's CameraGraph factory: only the members this project calls.
package unnamed;

public class GraphFactory {
    public GraphFactory(GraphThreads threads, GraphDefaults defaults, CameraTag cameraTag, CameraDevices devices,
            SurfaceRegistry surfaces, DeviceManagerProvider managerProvider, CameraMetadata metadata, Object extra1,
            Object extra2) {
    }

    public CameraGraph create(int kind, StreamConfig config, boolean flag, Object extra1, Object extra2,
            EmptyParams params1, EmptyParams params2) {
        return null;
    }
}
