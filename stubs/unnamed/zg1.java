// Stand-in for obfuscated zg1 (Flutter PlatformChannel.DeviceOrientation): only the constants this project uses.
package unnamed;

public enum zg1 {
    PORTRAIT_UP,
    PORTRAIT_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT
}
