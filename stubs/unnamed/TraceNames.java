// Stand-in for camera2-pipe's CameraId.toString helper (trace section names): only the members this project calls.
package unnamed;

public final class TraceNames {
    public static String forCamera(String cameraId) {
        return "CameraId-" + cameraId;
    }
}
