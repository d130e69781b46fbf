// Stand-in for camera-pipe's device manager: only the members this project uses.
package unnamed;

public class DeviceManager {
}
