// Stand-in for camera-pipe's CameraDevices: only the members this project calls.
package unnamed;

public interface CameraDevices {
    DeviceManager getDeviceManager();
}
