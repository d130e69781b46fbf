// Stand-in for camera-pipe's device-manager provider: only the members this project uses.
package unnamed;

public class DeviceManagerProvider {
    public final DeviceManager deviceManager;

    public DeviceManagerProvider(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
