// Stand-in for the Flutter engine's PlatformChannel.DeviceOrientation: only the constants this project uses.
package unnamed;

public enum DeviceOrientation {
    PORTRAIT_UP,
    PORTRAIT_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT
}
